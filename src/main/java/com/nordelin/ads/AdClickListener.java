/*
 * Forwards a tap on the ad view to the ad view's listener, but only once that listener reports
 * itself ready.
 */
package com.nordelin.ads;

import android.view.View;

import com.nordelin.common.Log;

class AdClickListener implements View.OnClickListener {

  final AdView adView;

  AdClickListener(AdView adView) {
    this.adView = adView;
  }

  @Override
  public void onClick(View view) {
    Log.d(toString() + ": onClick");
    if (adView.listener.isReady()) {
      adView.listener.onClick();
    }
  }
} // AdClickListener
