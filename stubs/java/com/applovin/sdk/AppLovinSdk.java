// Stand-in for AppLovin's SDK object (an ad service not served with these members): it holds the logger
// that the interstitial handlers write to; no ad network.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
	private static AppLovinSdk instance;
	private final AppLovinLogger logger = new AppLovinLogger();

	public static synchronized AppLovinSdk getInstance(Context context) {
		if (instance == null) instance = new AppLovinSdk();
		return instance;
	}

	/** The SDK's logger. */
	public AppLovinLogger f() {
		return logger;
	}
}
