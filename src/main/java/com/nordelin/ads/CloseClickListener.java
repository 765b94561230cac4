/*
 * Handles a tap on the close control by logging it and asking the owning ad view to close.
 */
package com.nordelin.ads;

import android.view.View;

import com.nordelin.common.Log;

class CloseClickListener implements View.OnClickListener {

  final AdView adView;

  CloseClickListener(AdView adView) {
    this.adView = adView;
  }

  @Override
  public void onClick(View view) {
    Log.d(toString() + ": onClick");
    adView.close();
  }
} // CloseClickListener
