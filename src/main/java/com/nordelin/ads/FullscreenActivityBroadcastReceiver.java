/*
 * Lets code in the same process tell one particular fullscreen manager to finish, through
 * LocalBroadcastManager. sendBroadcastToActivity tags the intent with a numeric identifier, and
 * each receiver acts only on intents whose identifier equals its own, so several fullscreen ads
 * can run side by side. register must come before unregister, and every receiver shares one static
 * filter.
 */
package com.nordelin.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class FullscreenActivityBroadcastReceiver extends BroadcastReceiver {

  public final static String ACTION_FINISH = "com.nordelin.action.activity.finish";

  final static String ActivityBroadcastIdentifier = "com.nordelin.ads.AdActivityBroadcastIdentifier";

  private final long identifier;
  private final FullscreenManager manager;
  private Context registeredContext;

  private static IntentFilter intentFilter;

  static void sendBroadcastToActivity(Context context, long identifier, String broadcastAction) {
    Intent intent = new Intent(broadcastAction);
    intent.putExtra(ActivityBroadcastIdentifier, identifier);
    // Taking the application context means a caller can pass an activity or a service context to
    // the same effect.
    LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
  }

  public static IntentFilter getHtmlInterstitialIntentFilter() {
    if (intentFilter == null) {
      intentFilter = new IntentFilter();
      intentFilter.addAction(ACTION_FINISH);
    }
    return intentFilter;
  }

  public FullscreenActivityBroadcastReceiver(FullscreenManager manager, long identifier) {
    super();
    this.manager = manager;
    this.identifier = identifier;
    intentFilter = FullscreenActivityBroadcastReceiver.getHtmlInterstitialIntentFilter();
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (manager != null) {
      // An intent without the extra yields -1, which matches only a receiver that was created with
      // identifier -1.
      long id = intent.getLongExtra(ActivityBroadcastIdentifier, -1L);
      if (identifier == id) {
        if (ACTION_FINISH.equals(intent.getAction())) {
          manager.finish();
        }
      }
    }
  }

  public void register(Context context) {
    registeredContext = context;
    LocalBroadcastManager.getInstance(registeredContext).registerReceiver(this, intentFilter);
  }

  public void unregister() {
    // The guard makes a second unregister, or one that comes without a register, do nothing.
    if (registeredContext != null) {
      LocalBroadcastManager.getInstance(registeredContext).unregisterReceiver(this);
      registeredContext = null;
    }
  }
}
