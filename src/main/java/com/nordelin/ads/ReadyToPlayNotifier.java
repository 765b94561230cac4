/*
 * Runnable that tells the manager's ad listener that an ad is ready to play, if a listener is set.
 */
package com.nordelin.ads;

class ReadyToPlayNotifier implements Runnable {

  final AdManager manager;

  ReadyToPlayNotifier(AdManager manager) {
    this.manager = manager;
  }

  @Override
  public void run() {
    if (manager.adListener != null) {
      manager.adListener.onReadyToPlayAd();
    }
  }
} // ReadyToPlayNotifier
