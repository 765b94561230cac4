package com.nordelin.ads.vast;

import com.nordelin.ads.ErrorCode;
import com.nordelin.ads.PlacementInfo;

import java.net.URL;

public interface VastRequest$VastRequestListener {
    /**
     * The URL to follow for a wrapper's ad tag, its macros filled in.
     */
    URL buildVastAdTagUrl(URL baseVastAdTagUrl);

    void vastAdDidLoaded(PlacementInfo placementInfo, VastAd vastAd);

    void failedToLoadVastAd(ErrorCode error);
}
