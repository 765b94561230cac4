// Stand-in for AppLovin's video error listener (obfuscated name l): on an error it posts m, which shows
// the interstitial's close button.
package com.applovin.adview;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

class l implements MediaPlayer.OnErrorListener {
	final AppLovinInterstitialActivity a;

	l(AppLovinInterstitialActivity activity) {
		a = activity;
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		new Handler(Looper.getMainLooper()).post(new m(this, what, extra));
		return true;
	}
}
