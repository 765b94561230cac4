/*
 * Runnable that puts a fresh ad view into the given container when the manager is ready, and
 * otherwise reports a no-ad failure through the manager.
 */
package com.nordelin.ads;

import android.view.ViewGroup;

import com.nordelin.common.util.Views;

class AdViewAttachRunnable implements Runnable {

  final AdManager manager;
  final AdManager viewListenerManager;
  final ViewGroup container;

  AdViewAttachRunnable(AdManager manager, AdManager viewListenerManager, ViewGroup container) {
    this.manager = manager;
    this.viewListenerManager = viewListenerManager;
    this.container = container;
  }

  @Override
  public void run() {
    if (manager.isReady()) {
      // Detach and drop any earlier view first, so running this again leaves one ad view in the
      // container rather than two.
      if (manager.adView != null) {
        Views.removeFromParent(manager.adView);
        manager.adView = null;
      }

      // The new view reports to viewListenerManager, which can be a different manager from the one
      // that stores the view.
      manager.adView = new AdView(viewListenerManager, manager.context);
      manager.adContainer = container;
      manager.adContainer.addView(manager.adView, new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    } else {
      manager.onFailedToPlayAd(ErrorCode.NO_AD);
    }
  }
} // AdViewAttachRunnable
