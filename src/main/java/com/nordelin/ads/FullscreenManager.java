/*
 * Acts as the AdView listener inside FullscreenActivity. Each playback event is logged and sent as
 * a local broadcast tagged with the launcher's broadcastIdentifier, so the component that started
 * the activity can react. Close and playback failure also finish the activity. The constructor
 * registers a broadcast receiver at once, so destroy must be called from onDestroy to exit
 * fullscreen and unregister it.
 */
package com.nordelin.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AndroidRuntimeException;

import com.nordelin.common.Log;

import java.util.Random;

public class FullscreenManager implements AdViewListener {

  private FullscreenActivity activity;
  private AdConfiguration adConfiguration;
  private boolean clickThroughOnCompletion;
  private long broadcastIdentifier;
  private long receiverIdentifier;
  private FullscreenActivityBroadcastReceiver receiver;

  public FullscreenManager(FullscreenActivity activity, AdConfiguration adConfiguration, long broadcastIdentifier, boolean clickThroughOnCompletion) {
    this.activity = activity;
    this.adConfiguration = adConfiguration;
    this.broadcastIdentifier = broadcastIdentifier;
    this.clickThroughOnCompletion = clickThroughOnCompletion;
    initialize();
  }

  /**
   * Reads a long from private shared preferences, treating -1 as absent. It draws random longs
   * until one is strictly positive, so a stored value can never be zero, negative or the -1
   * marker. The value is saved with apply, which writes asynchronously.
   */
  private Long getOrCreateIdentifier(String identifierName) {
    SharedPreferences sharedPreferences = activity.getSharedPreferences("apvSharedPreferences", Context.MODE_PRIVATE);
    Long identifier = sharedPreferences.getLong(identifierName, -1L);
    if (identifier == -1L) {
      Random random = new Random();
      do {
        identifier = random.nextLong();
      } while (identifier <= 0);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putLong(identifierName, identifier);
      editor.apply();
    }
   return identifier;
  }

  private void initialize() {
    receiverIdentifier = getOrCreateIdentifier(FullscreenActivityBroadcastReceiver.ActivityBroadcastIdentifier);
    // The receiver listens with the identifier taken from the launching intent, not with
    // receiverIdentifier.
    receiver = new FullscreenActivityBroadcastReceiver(this, broadcastIdentifier);
    receiver.register(activity);
  }

  private void unregisterReceiver() {
    // Guards against destroy running when initialize never created a receiver.
    if (receiver != null) {
      receiver.unregister();
    }
  }

  public void destroy() {
    adConfiguration.getVastAd().exitFullscreen();
    unregisterReceiver();
  }

  public void finish() {
    if (activity != null) {
      activity.finish();
    }
  }

  @Override
  public AdConfiguration getAdConfiguration() {
    return adConfiguration;
  }

  @Override
  public int getBackgroundColor() {
    // Black with alpha 75 out of 255, about 29% opaque.
    return Color.argb(75, 0, 0, 0);
  }

  @Override
  public int getBaseControlSize() {
    return 30;
  }

  @Override
  public boolean isReady() {
    // Always true, so ClickThroughListener forwards every click to onClickThrough.
    return true;
  }

  @Override
  public void load() {
    // Loading is not supported here, because the ad arrives already configured through the intent.
    throw new AndroidRuntimeException("this method is deprecated.");
  }

  @Override
  public void onAdViewInvisible() {
    Log.d(toString() + ": onAdViewInvisible");
  }

  @Override
  public void onAdViewVisible() {
    Log.d(toString() + ": onAdViewVisible");
  }

  @Override
  public void onClick() {
    Log.d(toString() + ": onClick");
    AdManagerBroadcastReceiver.sendLocalBroadcast(activity, broadcastIdentifier, AdManagerBroadcastReceiver.ACTION_CLICK);
  }

  @Override
  public void onClickThrough() {
    Log.d(toString() + ": onClick");
    adConfiguration.getVastAd().clickThrough(activity);
  }

  @Override
  public void onClose() {
    Log.d(toString() + ": onClose");
    // When auto-redirect is enabled, the click-through target opens before the close broadcast is
    // sent and the activity finishes.
    if (adConfiguration.getVastAd().isAutoRedirectEnabled()) {
      adConfiguration.getVastAd().clickThrough(activity);
    }
    AdManagerBroadcastReceiver.sendLocalBroadcast(activity, broadcastIdentifier, AdManagerBroadcastReceiver.ACTION_CLOSE);
    finish();
  }

  @Override
  public void onCompletion() {
    Log.d(toString() + ": onCompletion");
    // This is false when the activity was launched with PLAY_MORE. Unlike onClose, completion
    // leaves the activity open.
    if (clickThroughOnCompletion) {
      adConfiguration.getVastAd().clickThrough(activity);
    }
    AdManagerBroadcastReceiver.sendLocalBroadcast(activity, broadcastIdentifier, AdManagerBroadcastReceiver.ACTION_COMPLETION);
  }

  @Override
  public void onFailedToPlayAd(ErrorCode errorCode) {
    Log.d(toString() + ": onFailedToPlayAd");
    // The failure is broadcast first, then the activity finishes; the error code itself is not
    // forwarded.
    AdManagerBroadcastReceiver.sendLocalBroadcast(activity, broadcastIdentifier, AdManagerBroadcastReceiver.ACTION_FAILED_TO_PLAY);
    finish();
  }

  @Override
  public void onMute() {
    Log.d(toString() + ": onMute");
    AdManagerBroadcastReceiver.sendLocalBroadcast(activity, broadcastIdentifier, AdManagerBroadcastReceiver.ACTION_MUTE);
  }

  @Override
  public void onPlaying() {
    Log.d(toString() + ": onPlaying");
    AdManagerBroadcastReceiver.sendLocalBroadcast(activity, broadcastIdentifier, AdManagerBroadcastReceiver.ACTION_PLAYING);
  }

  @Override
  public void onReplay() {
    Log.d(toString() + ": onReplay");
    AdManagerBroadcastReceiver.sendLocalBroadcast(activity, broadcastIdentifier, AdManagerBroadcastReceiver.ACTION_REPLAY);
  }

  /**
   * Reaching the skip offset is neither logged nor broadcast.
   */
  @Override
  public void onThroughSkipOffset() {
  }

  @Override
  public void onUnmute() {
    Log.d(toString() + ": onUnmute");
    AdManagerBroadcastReceiver.sendLocalBroadcast(activity, broadcastIdentifier, AdManagerBroadcastReceiver.ACTION_UNMUTE);
  }
}
