/*
 * Background loop that posts a viewability check for a weakly held ad view every 100 ms onto the
 * handler's thread, and stops itself once that view has been garbage collected. start() creates
 * the thread and handler lazily, while stop() only clears the flag and the thread reference.
 */
package com.nordelin.ads;

import android.os.Handler;

import java.lang.ref.WeakReference;

class AdViewPollingTask implements Runnable {

  final AdView adView;

  private Thread thread;
  private Handler handler;
  private WeakReference<AdView> adViewRef;

  boolean running;

  public AdViewPollingTask(AdView parent, AdView adView) {
    this.adView = parent;

    thread = null;
    handler = null;
    running = false;

    adViewRef = new WeakReference<AdView>(adView);
  }

  @Override
  public void run() {
    while (running) {
      AdView adView = adViewRef.get();
      if (adView != null) {
        handler.post(new AdViewUpdateRunnable(this, adView));
        try {
          Thread.sleep(100);
        } catch (InterruptedException e) {
        }
      } else {
        stop();
        break;
      }
    }
  } // run

  public void start() {
    if (thread == null) {
      thread = new Thread(this);
    }

    if (handler == null) {
      // Created on the thread that calls start(), so the posted checks run there, and that thread
      // needs a Looper.
      handler = new Handler();
    }

    // Calling start() on a thread that has already started throws, and that exception is
    // swallowed, so the running loop is left as it is.
    try {
      running = true;
      thread.start();
    } catch (IllegalThreadStateException e) {
    }
  } // start

  public void stop() {
    running = false;
    thread = null;
  } // stop

} // AdViewPollingTask
