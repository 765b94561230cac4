/*
 * Handles the end of a VAST video download. On success the manager switches the ad to its
 * disk-cached copy, and with preload type ALL the ad is marked ready and started.
 */
package com.nordelin.ads;

import com.nordelin.ads.vast.VastAd;
import com.nordelin.ads.vast.VastVideoDownloadTask;
import com.nordelin.common.Log;

class VastDownloadCompleteListener implements VastVideoDownloadTask.VastVideoDownloadTaskListener {

  final AdManager manager;
  final VastAd vastAd;

  VastDownloadCompleteListener(AdManager manager, VastAd vastAd) {
    this.manager = manager;
    this.vastAd = vastAd;
  }

  @Override
  public void onComplete(boolean success) {
    Log.d("Finished download: " + vastAd.getBestMediaFileNetworkUrl() + " sucess = " + success);
    // Short-circuit evaluation means the cache is only consulted after a successful download. A
    // failure or an unusable cache is reported as CACHE_SERVICE_ERROR.
    if (success && manager.useDiskCacheIfPresent(vastAd)) {
      // For any other preload type, nothing further happens here.
      if (manager.preloadType == AdManager.PreloadType.ALL) {
        manager.markReadyAndStart();
      }
    } else {
      manager.onFailedToPlayAd(ErrorCode.CACHE_SERVICE_ERROR);
    }
  }
} // VastDownloadCompleteListener
