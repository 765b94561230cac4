/*
 * Handles a tap on the ad's control by logging it and asking the owning ad view to replay.
 */
package com.nordelin.ads;

import android.view.View;

import com.nordelin.common.Log;

class AdControlClickListener implements View.OnClickListener {

  final AdView adView;

  AdControlClickListener(AdView adView) {
    this.adView = adView;
  }

  @Override
  public void onClick(View view) {
    Log.d(toString() + ": onClick");
    adView.replay();
  }
} // AdControlClickListener
