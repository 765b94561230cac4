/*
 * Routes a click on the mute control to AdView.mute, logging the click first.
 */
package com.nordelin.ads;

import android.view.View;

import com.nordelin.common.Log;

class MuteClickListener implements View.OnClickListener {

  final AdView adView;

  MuteClickListener(AdView adView) {
    this.adView = adView;
  }

  @Override
  public void onClick(View view) {
    Log.d(toString() + ": onClick");
    adView.mute();
  }
} // MuteClickListener
