/*
 * Forwards interstitial dismissal and error events to an optional InterstitialCallback set through
 * setDelegate, then clears the shown flag.
 */
package jp.co.privonia.gnadsdk.delegate;

import jp.co.privonia.gnadsdk.interstitial.InterstitialAdListener;
import jp.co.privonia.gnadsdk.interstitial.InterstitialEventListener;

public class InterstitialDelegate implements InterstitialAdListener,
		InterstitialEventListener {

	private static InterstitialDelegate instance = null;
	private InterstitialCallback delegate;
	private boolean shown;

	@Override
	public void onDismissed() {
		// With no callback set, the event is dropped, but shown is still reset below.
		if (getDelegate() != null) {
			getDelegate().onDismissed();
		}
		this.setShown(false);
	}

	@Override
	public void onError(int errorCode) {
		// As in onDismissed, the error code reaches the callback only when one is set.
		if (getDelegate() != null) {
			getDelegate().onError(errorCode);
		}
		this.setShown(false);
	}
	
	public void setShown(boolean value) {
		this.shown = value;
	}

	public InterstitialCallback getDelegate() {
		return delegate;
	}

	public void setDelegate(InterstitialCallback delegate) {
		this.delegate = delegate;
	}
}
