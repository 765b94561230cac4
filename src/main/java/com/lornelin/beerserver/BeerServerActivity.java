/*
 * Hosts the game as an Android activity and hands its lifecycle events to the shared game classes.
 * GameApp is paused, resumed and has its sound stopped on destroy. ModeBase's main mode is paused
 * by the back key, destroyed on pause and resumed on resume. onCreate must run first: it stores
 * the static context, sets up the menu, ranking and game helpers, and places the ad view.
 */
package com.lornelin.beerserver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lornelin.beerserver.common.GameApp;
import com.lornelin.beerserver.common.ModeBase;
import com.lornelin.menuelib.rev1.Ranking.RankingManager;
import com.lornelin.menuelib.rev1.menu.OptionMenuHelper;
import com.brirovia.adlibs.openxad.OpenXAdView;
import com.brirovia.adlibs.openxad.OpenXZoneSelector;

public class BeerServerActivity extends Activity {

	/**
	 * Assigned in onCreate before super.onCreate, so it refers to the latest created instance of
	 * this activity.
	 */
	public static Context appContext;

	public static void clearContext() {
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (event.getKeyCode()) {
			// A back press is consumed here and pauses the game instead of closing the activity;
			// every other event, including the back key's release, goes on to the default
			// handling.
			case KeyEvent.KEYCODE_BACK:
				ModeBase.pauseMain();
				return true;
			default:
				break;
			}
			break;
		default:
			break;
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		RankingManager.onRankingResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// permitAll turns off StrictMode's thread checks for the UI thread, so disk or network
		// work done there later is not flagged.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		appContext = this;

		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.main);

		OptionMenuHelper.init(this);
		OptionMenuHelper.setFeedbackEmail(getString(R.string.info_feedback_mailaddress));
		OptionMenuHelper.setPortalUrl(getString(R.string.info_portal_uri));

		RankingManager.init(this, "YOUR_RANKING_GAME_ID", "YOUR_RANKING_SECRET");

		GameApp.init(this);

		// OpenX
		new OpenXZoneSelector(this).selectZone(getPackageName(), this, 48, false);

		// The ad view is wrapped in its own LinearLayout, which is then added to the openxad
		// container from the main layout.
		final LinearLayout adFrame = new LinearLayout(this);

		// 広告の作成
		OpenXAdView adview = new OpenXAdView(this, null);

		// 広告をセットし、レイアウトに置く
		adFrame.addView(adview);
		((ViewGroup) findViewById(R.id.openxad)).addView(adFrame);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		OptionMenuHelper.addOptionMenu(menu);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		GameApp.stopSound();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		OptionMenuHelper.onOptionItemSelected(item);
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		GameApp.onPause();
		// Leaving the foreground destroys the main mode, and onResume calls resumeMain in return.
		ModeBase.destroyMain();
	}

	@Override
	public void onResume() {
		super.onResume();
		GameApp.onResume();
		ModeBase.resumeMain();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
