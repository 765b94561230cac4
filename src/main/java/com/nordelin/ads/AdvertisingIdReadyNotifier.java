/*
 * Runnable that logs, then hands the ready advertising id info to the listener held by the owning
 * info object, so the handoff can be posted to another thread.
 */
package com.nordelin.ads;

import com.nordelin.common.Log;

class AdvertisingIdReadyNotifier implements Runnable {

  final AdvertisingIdInfo ownerInfo;
  final AdvertisingIdInfo readyInfo;

  AdvertisingIdReadyNotifier(AdvertisingIdInfo ownerInfo, AdvertisingIdInfo readyInfo) {
    this.ownerInfo = ownerInfo;
    this.readyInfo = readyInfo;
  }

  @Override
  public void run() {
    Log.d("advertising id info is ready.");
    ownerInfo.listener.advertisingIdInfoIsReady(readyInfo);
  }
} // AdvertisingIdReadyNotifier
