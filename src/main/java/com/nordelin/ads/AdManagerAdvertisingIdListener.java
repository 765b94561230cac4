/*
 * Receives the finished advertising ID lookup, stores its result in the manager's configuration
 * and then starts the manager's load.
 */
package com.nordelin.ads;

class AdManagerAdvertisingIdListener implements AdvertisingIdInfo.AdvertisingIdInfoListener {

  final AdManager manager;

  AdManagerAdvertisingIdListener(AdManager manager) {
    this.manager = manager;
  }

  @Override
  public void advertisingIdInfoIsReady(AdvertisingIdInfo advertisingIdInfo) {
    // The manager field is cleared first, so the config holds the received info by the time load
    // runs.
    manager.advertisingIdInfo = null;
    manager.config.setAdvertisingIdInfo(advertisingIdInfo);
    manager.load();
  }
} // AdManagerAdvertisingIdListener
