/*
 * Callbacks an ad owner implements to hear about playback, user actions, closing and play failure.
 */
package com.nordelin.ads;

public interface AdListener {
    void onCompletionAd();
    void onMuteAd();
    void onUnmuteAd();
    void onClickAd();
    void onCloseAd();
    void onReplayAd();
    void onReadyToPlayAd();
    void onPlayingAd();
    void onFailedToPlayAd(ErrorCode error);
}
