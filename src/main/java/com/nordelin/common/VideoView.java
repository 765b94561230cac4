/*
 * Wraps one MediaPlayer behind a SurfaceView: setVideoURL makes or resets the player and prepares
 * it asynchronously, and the prepared flag gates every call that needs a prepared player. Calls
 * made too early are deferred, as start is, or answered with defaults. surfaceCreated and
 * surfaceDestroyed attach and detach the display whichever of surface and player comes first.
 * After stopPlayback the player is gone, and the next setVideoURL makes a fresh one.
 */
package com.nordelin.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.nordelin.ads.ErrorCode;

/**
 * A video surface with its own MediaPlayer, made for each video and released when playback stops; tells
 * its listener when the surface is available and when the video is prepared, completes or fails.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private MediaPlayer mediaPlayer;
    // the surface while it exists, for a player made after it
    private SurfaceHolder surfaceHolder;
    private VideoViewListener listener;
    /**
     * Set only by onPrepared; cleared by a new URL, an error or stopPlayback.
     */
    private boolean prepared;
    // start asked for before the video was prepared
    private boolean startWhenPrepared;

    public VideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setVideoViewListener(VideoViewListener listener) {
        this.listener = listener;
    }

    public void setVideoURL(String url) {
        prepared = false;
        startWhenPrepared = false;
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
                // The holder may still be null here; surfaceCreated attaches the display later.
                mediaPlayer.setDisplay(surfaceHolder);
            }
            // reset lets a reused player take a new source from any state.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // setDataSource can fail at once, and that is reported through the same onError as a
            // playback error.
            Log.e(ErrorCode.UNSPECIFIED, e);
            if (listener != null) {
                listener.onError();
            }
        }
    }

    public void setVolume(float left, float right) {
        // Needs a player, so it may only follow setVideoURL and precede stopPlayback.
        mediaPlayer.setVolume(left, right);
    }

    public void start() {
        if (prepared) {
            mediaPlayer.start();
        } else {
            // Remembered and carried out in onPrepared.
            startWhenPrepared = true;
        }
    }

    public void pause() {
        // Also cancels a start still waiting for preparation.
        startWhenPrepared = false;
        if (prepared) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(int msec) {
        if (prepared) {
            mediaPlayer.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        // -1 means no duration is known yet.
        return prepared ? mediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void stopPlayback() {
        startWhenPrepared = false;
        prepared = false;
        // releases the player, which also drops a prepare still under way, so that no late callback arrives
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
        if (listener != null) {
            listener.onAvailable();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (listener != null) {
            // The listener hears of preparation before a deferred start runs, so it can seek or
            // set the volume first.
            listener.onPrepared();
        }
        if (startWhenPrepared) {
            startWhenPrepared = false;
            mediaPlayer.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        if (listener != null) {
            listener.onError();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    public interface VideoViewListener {
        void onAvailable();

        void onCompletion();

        void onError();

        void onPrepared();
    }
}
