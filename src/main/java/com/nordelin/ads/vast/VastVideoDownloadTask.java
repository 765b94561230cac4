/*
 * Runs as an AsyncTask: doInBackground fetches the URL string given as the only parameter and
 * stores the body through CacheService, keyed by that string, and onPostExecute passes the Boolean
 * result to the listener.
 */
package com.nordelin.ads.vast;

import android.os.AsyncTask;

import com.nordelin.ads.ErrorCode;
import com.nordelin.common.CacheService;
import com.nordelin.common.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a media file into the disk cache, under its URL.
 */
public class VastVideoDownloadTask extends AsyncTask {

    public interface VastVideoDownloadTaskListener {
        void onComplete(boolean success);
    }

    private final VastVideoDownloadTaskListener listener;

    public VastVideoDownloadTask(VastVideoDownloadTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        String url = (String) params[0];
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setReadTimeout(10000);
            // Any status other than 200 is a failure, and nothing is cached.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream()) {
                // The result is whatever the cache reports; the stream is closed before the
                // finally block disconnects.
                return CacheService.putToDiskCache(url, in);
            }
        } catch (Exception e) {
            // Network and I/O errors are logged and reported as false rather than thrown.
            Log.e(ErrorCode.NETWORK_ERROR, e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Object success) {
        if (listener != null) {
            listener.onComplete((Boolean) success);
        }
    }
}
