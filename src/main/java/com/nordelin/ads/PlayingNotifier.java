/*
 * Runnable that tells the manager's ad listener that an ad has started playing, if a listener is
 * set.
 */
package com.nordelin.ads;

class PlayingNotifier implements Runnable {

  final AdManager manager;

  PlayingNotifier(AdManager manager) {
    this.manager = manager;
  }

  @Override
  public void run() {
    if (manager.adListener != null) {
      manager.adListener.onPlayingAd();
    }
  }
} // PlayingNotifier
