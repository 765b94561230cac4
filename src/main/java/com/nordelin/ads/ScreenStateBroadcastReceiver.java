/*
 * Relays the system's screen-off and screen-on broadcasts to an AdManager's onScreenOff and
 * onScreenOn. register keeps the context it was given so that unregister can undo the registration
 * on that same context. The intent filter is built once and shared statically across instances.
 */
package com.nordelin.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nordelin.common.Log;

public class ScreenStateBroadcastReceiver extends BroadcastReceiver {

  private final AdManager adManager;
  private Context registeredContext;

  private static IntentFilter intentFilter;

  public ScreenStateBroadcastReceiver(AdManager adManager) {
    super();
    this.adManager = adManager;
    intentFilter = getIntentFilter();
  }

  public static IntentFilter getIntentFilter() {
    if (intentFilter == null) {
      intentFilter = new IntentFilter();
      intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
      intentFilter.addAction(Intent.ACTION_SCREEN_ON);
    }
    return intentFilter;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    Log.d("[ScreenStateBroadcastReceiver] onReceive");
    if (adManager != null) {
      String action = intent.getAction();
      if (Intent.ACTION_SCREEN_OFF.equals(action)) {
        adManager.onScreenOff();
      } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
        adManager.onScreenOn();
      }
    }
  }

  public void register(Context context) {
    registeredContext = context;
    try {
      // A registration failure is logged rather than thrown, which leaves the receiver
      // unregistered while registeredContext stays set.
      registeredContext.registerReceiver(this, intentFilter);
    } catch (Exception e) {
      Log.e(ErrorCode.UNSPECIFIED, e);
    }
  }

  public void unregister() {
    if (registeredContext != null) {
      try {
        // Unregistering a receiver that is not registered throws, so that error is ignored and the
        // context is cleared either way.
        registeredContext.unregisterReceiver(this);
      } catch (Exception e) {
      }
      registeredContext = null;
    }
  }

}
