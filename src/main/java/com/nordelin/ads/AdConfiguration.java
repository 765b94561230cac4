/*
 * Immutable pairing of a VAST ad with its placement info, passed around as one Serializable value.
 */
package com.nordelin.ads;

import com.nordelin.ads.vast.VastAd;

import java.io.Serializable;

public class AdConfiguration implements Serializable {

    /**
     * Java serialization of this object fails with NotSerializableException unless each non-null
     * field's runtime class is also serializable.
     */
    private final PlacementInfo placementInfo;
    private final VastAd vastAd;

    public AdConfiguration(VastAd vastAd, PlacementInfo placementInfo) {
        this.vastAd = vastAd;
        this.placementInfo = placementInfo;
    }

    public PlacementInfo getPlacementInfo() {
        return this.placementInfo;
    }

    public VastAd getVastAd() {
        return this.vastAd;
    }

}
