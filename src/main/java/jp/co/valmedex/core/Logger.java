/*
 * Writes the SDK's messages to the Android log under one tag; error messages are prefixed with
 * where they came from.
 */
package jp.co.valmedex.core;

import android.util.Log;

/**
 * ログ出力.
 */
final class Logger {
    private static final String TAG = "valmedex";

    private Logger() {
    }

    static void error(final String message, final String where) {
        Log.e(TAG, where + ": " + message);
    }

    static void log(final String message) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(message));
    }
}
