package com.nordelin.common;

public interface VideoView$VideoViewListener {
    void onAvailable();

    void onCompletion();

    void onError();

    void onPrepared();
}
