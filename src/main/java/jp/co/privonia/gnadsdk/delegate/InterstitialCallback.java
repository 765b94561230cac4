/*
 * Callback for interstitial outcomes: dismissal, or an error with an integer code.
 */
package jp.co.privonia.gnadsdk.delegate;

public interface InterstitialCallback {
	abstract void onDismissed();

	abstract void onError(int errorCode);
}
