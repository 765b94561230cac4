// Stand-in for AppLovin's interstitial dialog factory (an ad service not served with these members):
// a(sdk, activity) gives the interstitial's dialog, whose a() shows it. It plays no ad.
package com.applovin.impl.adview;

import android.app.Activity;
import android.app.Dialog;

import com.applovin.sdk.AppLovinSdk;

public class InterstitialAdDialogCreatorImpl {

	public static class InterstitialAdDialog extends Dialog {
		public final AppLovinSdk sdk;

		InterstitialAdDialog(AppLovinSdk sdk, Activity activity) {
			super(activity);
			this.sdk = sdk;
			setTitle("Interstitial");
		}

		/** Shows the interstitial. */
		public void a() {
			show();
		}
	}

	public InterstitialAdDialog a(AppLovinSdk sdk, Activity activity) {
		return new InterstitialAdDialog(sdk, activity);
	}
}
