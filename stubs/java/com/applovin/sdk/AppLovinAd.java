// Stand-in for an AppLovin video ad (an ad service not served with these members): z() says whether
// a tap on its video fades the video controls in and out.
package com.applovin.sdk;

public class AppLovinAd {
	private final boolean tapTogglesControls;

	public AppLovinAd(boolean tapTogglesControls) {
		this.tapTogglesControls = tapTogglesControls;
	}

	public boolean z() {
		return tapTogglesControls;
	}
}
