// Stand-in for Google Mobile Ads' listener base class (not served with these members by any registry):
// the app hands one to the ad view; with no ad network no event reaches it.
package com.google.android.gms.ads;

/**
 * This stub declares no callbacks, unlike Google Mobile Ads, whose AdListener has empty callback
 * methods such as onAdLoaded.
 */
public abstract class AdListener {
}
