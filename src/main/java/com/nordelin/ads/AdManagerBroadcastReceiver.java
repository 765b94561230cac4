/*
 * Carries ad player events to an AdManager through LocalBroadcastManager. A sender posts an action
 * with sendLocalBroadcast and tags it with a long id; every registered receiver gets it, but only
 * the one whose identifier equals that id calls the matching manager method. All receivers share
 * one lazily built static filter. A receiver is registered with register(context) and stops
 * listening either through unregister or on its own after it handles a close action.
 */
package com.nordelin.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.nordelin.common.Log;

public class AdManagerBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_READY_TO_PLAY = "com.nordelin.action.readytoplay";
    public static final String ACTION_PLAYING = "com.nordelin.action.playing";
    public static final String ACTION_COMPLETION = "com.nordelin.action.completion";
    public static final String ACTION_CLICK = "com.nordelin.action.click";
    public static final String ACTION_CLICK_THROUGH = "com.nordelin.action.clickthrough";
    public static final String ACTION_UNMUTE = "com.nordelin.action.unmute";
    public static final String ACTION_MUTE = "com.nordelin.action.mute";
    public static final String ACTION_CLOSE = "com.nordelin.action.close";
    public static final String ACTION_REPLAY = "com.nordelin.action.replay";
    public static final String ACTION_FAILED_TO_PLAY = "com.nordelin.action.failedtoplay";
    public static final String ACTION_FINISH = "com.nordelin.action.finish";

    /**
     * When null, every broadcast is ignored.
     */
    private final AdManager manager;
    /**
     * Compared with the id extra of each broadcast, so receivers with different identifiers ignore
     * each other's events.
     */
    private final long identifier;

    private static IntentFilter intentFilter;

    /**
     * The context used at registration; null means not registered, which unregister checks before
     * acting.
     */
    private Context registeredContext;

    public AdManagerBroadcastReceiver(AdManager manager, long identifier) {
        this.manager = manager;
        this.identifier = identifier;
        this.intentFilter = AdManagerBroadcastReceiver.getIntentFilter();
    }

    static void sendLocalBroadcast(Context context, long broadcastId, String action) {
        Intent intent = new Intent(action);
        // This extra key must match the one read in onReceive, or no receiver would match the id.
        intent.putExtra("com.nordelin.ads.AdManagerBroadcastIdentifier", broadcastId);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static IntentFilter getIntentFilter() {
        // Built on the first call; after that, the same instance is returned to every caller.
        if (intentFilter == null) {
            intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_READY_TO_PLAY);
            intentFilter.addAction(ACTION_PLAYING);
            intentFilter.addAction(ACTION_COMPLETION);
            intentFilter.addAction(ACTION_CLICK);
            intentFilter.addAction(ACTION_CLICK_THROUGH);
            intentFilter.addAction(ACTION_UNMUTE);
            intentFilter.addAction(ACTION_MUTE);
            intentFilter.addAction(ACTION_CLOSE);
            intentFilter.addAction(ACTION_REPLAY);
            intentFilter.addAction(ACTION_FAILED_TO_PLAY);
            intentFilter.addAction(ACTION_FINISH);
        }
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("[AdManagerBroadcastReceiver] onReceive");
        if (manager != null) {
            // A broadcast without the id extra yields -1, so it only reaches a receiver whose
            // identifier is -1.
            long broadcastId = intent.getLongExtra("com.nordelin.ads.AdManagerBroadcastIdentifier", -1);
            // For example, with receivers 7 and 8 registered, a broadcast tagged 7 reaches both,
            // but only receiver 7 calls its manager.
            if (identifier == broadcastId) {
                String action = intent.getAction();
                // Any action without a branch below is received and dropped.
                if (ACTION_READY_TO_PLAY.equals(action)) {
                    manager.onReadyToPlayAd();
                } else if (ACTION_PLAYING.equals(action)) {
                    manager.onPlaying();
                } else if (ACTION_COMPLETION.equals(action)) {
                    manager.onCompletion();
                } else if (ACTION_CLICK.equals(action)) {
                    manager.onClick();
                } else if (ACTION_CLICK_THROUGH.equals(action)) {
                    manager.onClickThrough();
                } else if (ACTION_MUTE.equals(action)) {
                    manager.onMute();
                } else if (ACTION_UNMUTE.equals(action)) {
                    manager.onUnmute();
                } else if (ACTION_CLOSE.equals(action)) {
                    // After a close, the receiver unregisters itself, so later events for this id
                    // no longer reach it.
                    manager.onClose();
                    unregister();
                } else if (ACTION_REPLAY.equals(action)) {
                    manager.onReplay();
                } else if (ACTION_FAILED_TO_PLAY.equals(action)) {
                    // The broadcast carries no error detail, so every failure is reported as
                    // UNSPECIFIED.
                    manager.onFailedToPlayAd(ErrorCode.UNSPECIFIED);
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    manager.onScreenOff();
                } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    manager.onScreenOn();
                }
            }
        }
    }

    public void register(Context context) {
        // Stored so that unregister uses the same context; it is set even if registration then
        // throws.
        this.registeredContext = context;
        try {
            LocalBroadcastManager.getInstance(this.registeredContext).registerReceiver(this, this.intentFilter);
        } catch (Exception e) {
            // Registration failures are logged here rather than thrown to the caller.
            Log.e(ErrorCode.UNSPECIFIED, e);
        }
    }

    public void unregister() {
        // A second call, or a call before register, does nothing because the context is null.
        if (this.registeredContext != null) {
            try {
                LocalBroadcastManager.getInstance(this.registeredContext).unregisterReceiver(this);
            } catch (Exception ignored) {
            }
            // The context is cleared even when unregistering threw, because that error is ignored.
            this.registeredContext = null;
        }
    }

}
