/*
 * Callback told when an interstitial ad is dismissed.
 */
package jp.co.privonia.gnadsdk.interstitial;

public interface InterstitialEventListener {
	void onDismissed();
}
