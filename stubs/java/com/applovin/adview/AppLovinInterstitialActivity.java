// Stand-in for AppLovin's interstitial activity (an ad service not served with these members): a video
// view with the tap handler n, the controls C holding a skip button with the handler s, the close button
// A (hidden until f() shows it) and the video error listener l. It plays no ad.
package com.applovin.adview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinLogger;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialActivity extends Activity {
	/** The ad the next interstitial shows. */
	public static AppLovinAd nextAd = new AppLovinAd(true);

	AppLovinSdk g;
	AppLovinLogger e;
	AppLovinAd f;
	VideoView video;
	LinearLayout C;
	Button A;
	Button skip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		g = AppLovinSdk.getInstance(this);
		e = g.f();
		f = nextAd;

		FrameLayout root = new FrameLayout(this);
		video = new VideoView(this);
		video.setOnClickListener(new n(this));
		video.setOnErrorListener(new l(this));
		root.addView(video);

		C = new LinearLayout(this);
		C.setVisibility(View.INVISIBLE);
		skip = new Button(this);
		skip.setText("Skip");
		skip.setOnClickListener(new s(this));
		C.addView(skip);
		root.addView(C);

		A = new Button(this);
		A.setText("Close");
		A.setVisibility(View.GONE);
		A.setOnClickListener(v -> finish());
		root.addView(A);
		setContentView(root);
	}

	/** Shows the close button. */
	void f() {
		A.setVisibility(View.VISIBLE);
	}
}
