// Stand-in for the old AdMob SDK's custom event listener (not served by any registry):
// the events a plug-in reports back to AdMob mediation.
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {
	void onReceivedAd(View view);

	void onFailedToReceiveAd();

	void onClick();

	void onPresentScreen();

	void onLeaveApplication();
}
