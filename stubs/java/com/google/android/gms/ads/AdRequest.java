// Stand-in for Google Mobile Ads' ad request (not served with these members by any registry): built and handed to AdView.
package com.google.android.gms.ads;

public class AdRequest {
	AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
