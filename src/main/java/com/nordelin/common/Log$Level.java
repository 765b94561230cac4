package com.nordelin.common;

public enum Log$Level {
    DEBUG(android.util.Log.DEBUG),
    WARNING(android.util.Log.WARN),
    ERROR(android.util.Log.ERROR);

    final int priority;

    Log$Level(int priority) {
        this.priority = priority;
    }
}
