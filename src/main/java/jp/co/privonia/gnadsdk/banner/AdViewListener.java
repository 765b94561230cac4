/*
 * Relays banner events to the AdMob mediation custom-event listener and logs each one with the
 * given label.
 */
package jp.co.privonia.gnadsdk.banner;

import com.google.ads.mediation.customevent.CustomEventBannerListener;

import android.util.Log;

/**
 * GNバナーのイベントをAdMobメディエーションのリスナーへ伝える.
 */
class AdViewListener implements AdListener {
	final GNAdMediationAdapter adapter;
	private final String label;
	private final CustomEventBannerListener listener;

	AdViewListener(GNAdMediationAdapter adapter, String label, CustomEventBannerListener listener) {
		this.adapter = adapter;
		this.label = label;
		this.listener = listener;
	}

	@Override
	public void onReceiveAd(AdView view) {
		Log.d("GNAdSDK", "[GNAdMediationAdapter] " + label + " received ad.");
		// The view that received the ad is handed on as the mediated banner.
		listener.onReceivedAd(view);
	}

	@Override
	public void onClickAd() {
		Log.d("GNAdSDK", "[GNAdMediationAdapter] " + label + " clicked.");
		// One banner click is reported as a click, then a presented screen, then leaving the
		// application, in that order.
		listener.onClick();
		listener.onPresentScreen();
		listener.onLeaveApplication();
	}
}
