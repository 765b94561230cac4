/*
 * Wraps one AdView, created from the activity in the constructor, and forwards the host's pause,
 * resume and destroy calls to it. For normal use, set the unit ID, size and listener, then call
 * buildAd, then start, which loads the ad and attaches the view. The Cocos2d pair works
 * differently: setAdmobCocos2d returns the view for the caller to place, and showAdMobCocos2d
 * loads a fresh request.
 */
package com.brirovia.adlibs.admob;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * AdMob設定.
 * <p>
 * setListenerでAdListenerを設定すると、広告のイベントを受けることができる。<br>
 * AdvertisingIDを表示するならAdvertisingID(Activity)を呼び出す。<br>
 * </p>
 */
public class AdMob {
	private AdView adView = null;
	private AdRequest adRequest = null;
	/**
	 * Only buildAd reads this, so a call to setAdSize after buildAd does not reach the view until
	 * buildAd runs again.
	 */
	private AdSize mAdSize = AdSize.BANNER;
	

	public AdMob(Activity activity) {
		adView = new AdView(activity);
	}
	
	public void AdvertisingID(Activity activity) {
		// The no-argument Handler binds to the calling thread's looper, so this must be called
		// from a looper thread such as the UI thread; the toast is posted back through it.
		final Handler handler = new Handler();
		new Thread(new AdvertisingIdTask(this, activity, handler)).start();
	}

	public void buildAd() {
		adView.setAdSize(mAdSize);
		adRequest = new AdRequest.Builder().build();
	}

	public void destroy() {
		adView.destroy();
	}

	public void pause() {
		adView.pause();
	}

	public void resume() {
		adView.resume();
	}
	
	public void set(String adUnitId) {
		if (adView!=null) {
			adView.setAdUnitId(adUnitId);
		}
	}
	
	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}
	public AdView setAdmobCocos2d(String unit){
		adView.setAdSize(AdSize.BANNER);
		adView.setBackgroundColor(0);
		adView.setAdUnitId(unit);
		return adView;
	}
	
	public void setListener(AdListener listener) {
		if (adView!=null) {
			adView.setAdListener(listener);
		}
	}
	
	public void showAdMobCocos2d(){
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	
	public void start(ViewGroup mainLayout) {
		// start reuses the request from buildAd when there is one; otherwise it builds a default
		// request here.
		if (adRequest == null) {
			adRequest = new AdRequest.Builder().build();
		}
        // Load the adView with the ad request.
        adView.loadAd(adRequest);
        mainLayout.addView(adView);
	}
}
