package com.nordelin.common;

import android.os.AsyncTask;

public class AsyncTasks {

    /**
     * Runs the task on the thread pool, so that tasks do not wait for each other.
     */
    public static void safeExecuteOnExecutor(AsyncTask task, Object... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
