/*
 * Filters by comparing the chosen Level's priority with the android.util.Log constants: d logs
 * only at DEBUG, e logs at every level, and the default ERROR drops debug lines.
 */
package com.nordelin.common;

import com.nordelin.ads.ErrorCode;

/**
 * The SDK's log: lines below the set level are dropped.
 */
public class Log {
    private static final String TAG = "NordelinAds";
    /**
     * Static, so setLevel applies to every caller in the process.
     */
    private static Level level = Level.ERROR;

    public static void setLevel(Level newLevel) {
        level = newLevel;
    }

    public static void d(String message) {
        if (level.priority <= android.util.Log.DEBUG) {
            android.util.Log.d(TAG, message);
        }
    }

    public static void e(ErrorCode error) {
        e(error, null);
    }

    public static void e(ErrorCode error, Throwable throwable) {
        if (level.priority <= android.util.Log.ERROR) {
            // The message is the error's name followed by its toString.
            android.util.Log.e(TAG, error.name() + ": " + error, throwable);
        }
    }

    public enum Level {
        DEBUG(android.util.Log.DEBUG),
        WARNING(android.util.Log.WARN),
        ERROR(android.util.Log.ERROR);

        final int priority;

        Level(int priority) {
            this.priority = priority;
        }
    }
}
