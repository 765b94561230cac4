package com.nordelin.ads;

/**
 * What an AdView asks of and tells its owner (the AdManager in a container, the FullscreenManager in full screen).
 */
public interface AdViewListener {
    AdConfiguration getAdConfiguration();

    int getBackgroundColor();

    int getBaseControlSize();

    boolean isReady();

    void load();

    void onAdViewInvisible();

    void onAdViewVisible();

    void onClick();

    void onClickThrough();

    void onClose();

    void onCompletion();

    void onFailedToPlayAd(ErrorCode error);

    void onMute();

    void onPlaying();

    void onReplay();

    void onThroughSkipOffset();

    void onUnmute();
}
