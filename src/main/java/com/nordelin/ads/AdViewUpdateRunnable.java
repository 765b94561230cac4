/*
 * Step posted by the polling task that runs one viewability check on the ad view it was given, and
 * skips a null view.
 */
package com.nordelin.ads;

class AdViewUpdateRunnable implements Runnable {

  final AdViewPollingTask pollingTask;
  final AdView adView;

  AdViewUpdateRunnable(AdViewPollingTask pollingTask, AdView adView) {
    this.pollingTask = pollingTask;
    this.adView = adView;
  }

  @Override
  public void run() {
    if (adView != null) {
      adView.checkViewability();
    }
  }
} // AdViewUpdateRunnable
