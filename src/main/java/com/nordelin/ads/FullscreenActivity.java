/*
 * Hosts a VAST ad fullscreen on a black background. It reads the ad configuration and options from
 * the launching intent and adjusts them before building the view. It then hands everything to a
 * FullscreenManager, which relays playback events back to the launcher. The manager is torn down
 * in onDestroy.
 */
package com.nordelin.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class FullscreenActivity extends Activity {

  private FullscreenManager manager;
  private AdView adView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // hide status bar and title bar
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
 
    // enable hardware acceleration
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

    // Window features must be requested before setContentView, which runs further down.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // retrieve intent extras
    Intent intent = getIntent();
    // The configuration is passed as a Serializable extra, so this activity works on its own
    // deserialized copy.
    final AdConfiguration config = (AdConfiguration) intent.getSerializableExtra(AdManager.AD_CONFIGURATION_KEY);
    config.getVastAd().setFullscreenEnabled(false);
    config.getPlacementInfo().setSoundEnabled(true);

    boolean playMore = intent.getBooleanExtra("PLAY_MORE", false);
    boolean clickThroughOnCompletion = true;

    // PLAY_MORE makes the ad skippable immediately (offset 0) and stops the automatic
    // click-through when playback completes.
    if (playMore) {
      config.getPlacementInfo().setSkipOffset(0);
      clickThroughOnCompletion = false;
    }

    // Falls back to -1 when the launcher supplied no identifier.
    long broadcastIdentifier = intent.getLongExtra("com.nordelin.ads.AdManagerBroadcastIdentifier", -1L);

    // set background
    FrameLayout background = new FrameLayout(this);
    background.setBackgroundColor(Color.BLACK);
    setContentView(background, new FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    // initialize manager
    manager = new FullscreenManager(this, config, broadcastIdentifier, clickThroughOnCompletion);

    // create adview
    adView = new AdView(manager, this);

    background.addView(adView);

    // With PLAY_MORE the close button and link text are shown right away rather than left hidden.
    if (playMore) {
      adView.setCloseButtonHidden(false);
      adView.showCloseButton();
      adView.setLinkTextHidden(false);
      adView.showLinkText();
    }
  }

  @Override
  protected void onDestroy() {
    // Exits the ad's fullscreen state and unregisters the broadcast receiver before the activity
    // is destroyed.
    manager.destroy();
    super.onDestroy();
  }
}
