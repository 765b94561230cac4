/*
 * Routes a click on the unmute control to AdView.unmute, logging the click first.
 */
package com.nordelin.ads;

import android.view.View;

import com.nordelin.common.Log;

class UnmuteClickListener implements View.OnClickListener {

  final AdView adView;

  UnmuteClickListener(AdView adView) {
    this.adView = adView;
  }

  @Override
  public void onClick(View view) {
    Log.d(toString() + ": onClick");
    adView.unmute();
  }
} // UnmuteClickListener
