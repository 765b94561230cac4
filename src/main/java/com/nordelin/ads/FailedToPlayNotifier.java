/*
 * Runnable that reports a failed ad play, with its error code, to the manager's ad listener, and
 * does nothing when no listener is set.
 */
package com.nordelin.ads;

class FailedToPlayNotifier implements Runnable {

  final AdManager manager;
  final ErrorCode errorCode;

  FailedToPlayNotifier(AdManager manager, ErrorCode errorCode) {
    this.manager = manager;
    this.errorCode = errorCode;
  }

  @Override
  public void run() {
    if (manager.adListener != null) {
      manager.adListener.onFailedToPlayAd(errorCode);
    }
  }
} // FailedToPlayNotifier
