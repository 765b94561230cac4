/*
 * Acts as an AdMob mediation custom banner event backed by OpenX. Each banner request first sets
 * the OpenX zone from the server parameter, then starts an OpenXBannerTask with the listener.
 */
package com.brirovia.adlibs.admob;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.brirovia.adlibs.openxad.OpenXZoneSelector;

/**
 * AdMobカスタムイベントのOpenX実装。
 */
public class CustomEventOpenX implements CustomEventBanner {

	@Override
	public void destroy() {
	}
	
	/**
	 * Returns the larger of the two reference-to-screen ratios. Ref 480x800 on a 480x400 screen
	 * gives 1.0 by width, but 1.0*400 is below 800, so the result is 800/400 = 2.0.
	 */
	final float calcBitmapScale(int refWidth, int refHeight, int screenWidth, int screenHeight) {
		float multiple = (float) refWidth / screenWidth;
		if (multiple * screenHeight < refHeight) {
			multiple = (float) refHeight / screenHeight;
		}
		return multiple;
	}

	@Override
	public void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label,
			String serverParam, AdSize adSize, MediationAdRequest adRequest, Object customEventExtras) {
		// A null server parameter skips the request without notifying the listener. A non-numeric
		// one makes parseInt throw NumberFormatException.
		if (serverParam!=null) {
			new OpenXZoneSelector(activity).selectZone(activity.getPackageName(), activity, Integer.parseInt(serverParam), false);
			new OpenXBannerTask(this, activity, listener).execute();
		}
	}
}
