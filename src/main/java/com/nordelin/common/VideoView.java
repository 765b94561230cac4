package com.nordelin.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.nordelin.ads.ErrorCode;

/**
 * A video surface with its own MediaPlayer; tells its listener when the surface is available and when
 * the video is prepared, completes or fails.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private VideoView$VideoViewListener listener;
    private boolean prepared;
    // start asked for before the video was prepared
    private boolean startWhenPrepared;

    public VideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    public void setVideoViewListener(VideoView$VideoViewListener listener) {
        this.listener = listener;
    }

    public void setVideoURL(String url) {
        prepared = false;
        startWhenPrepared = false;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(ErrorCode.UNSPECIFIED, e);
            if (listener != null) {
                listener.onError();
            }
        }
    }

    public void setVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }

    public void start() {
        if (prepared) {
            mediaPlayer.start();
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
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
        return prepared ? mediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void stopPlayback() {
        startWhenPrepared = false;
        prepared = false;
        // also drops a prepare still under way, so that no late callback arrives
        mediaPlayer.reset();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
        if (listener != null) {
            listener.onAvailable();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mediaPlayer.setDisplay(null);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (listener != null) {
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
        return true;
    }
}
