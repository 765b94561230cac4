/*
 * Tracking stages of an ad, from no event through completion.
 */
package com.nordelin.ads.vast;

public enum VastEventState {
    NONE, IMPRESSION, START, FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE, COMPLETE
}
