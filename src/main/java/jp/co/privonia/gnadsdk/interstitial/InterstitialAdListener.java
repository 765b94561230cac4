/*
 * Callback for interstitial failures, carrying an integer error code.
 */
package jp.co.privonia.gnadsdk.interstitial;

public interface InterstitialAdListener {
	void onError(int errorCode);
}
