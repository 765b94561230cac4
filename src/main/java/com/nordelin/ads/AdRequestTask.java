/*
 * Performs one HTTP GET in the background and hands the response headers and body to a listener.
 * Running on a worker thread, fetch reads the first URL, stores the body and headers in fields,
 * and returns SUCCESS or FAILED. On the main thread, onPostExecute passes control to
 * deliverResult, which gives the listener the stored fields but not that status. After a failure,
 * fields not yet assigned stay null, so the listener sees nulls.
 */
package com.nordelin.ads;

import android.os.AsyncTask;

import com.nordelin.common.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class AdRequestTask extends AsyncTask {

    public static final String FAILED = "failed";
    public static final String SUCCESS = "success";

    private AdRequestTaskListener listener;

    /**
     * Filled in by fetch on the worker thread and read in deliverResult on the main thread after
     * the task finishes.
     */
    private Map headers;
    private String body;

    public AdRequestTask(AdRequestTaskListener listener) {
        this.listener = listener;
    }

    /**
     * Only urls[0] is fetched, and any further URLs are ignored. Both the connect and read
     * timeouts are 10 seconds, and the HTTP cache is bypassed.
     */
    protected String fetch(URL... urls) {
        InputStream inputStream = null;
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection)urls[0].openConnection();
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.connect();
            inputStream = httpURLConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String str;
            // readLine drops line terminators, so a response of "<VAST>\n<Ad>" is stored as
            // "<VAST><Ad>".
            while ((str = bufferedReader.readLine()) != null) {
                stringBuilder.append(str);
            }
            this.body = stringBuilder.toString();
            this.headers = httpURLConnection.getHeaderFields();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(ErrorCode.UNSPECIFIED, e);
                }
            }
            return SUCCESS;
        } catch (Exception e2) {
            Log.e(ErrorCode.NETWORK_ERROR, e2);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                    Log.e(ErrorCode.UNSPECIFIED, e3);
                }
            }
            return FAILED;
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e4) {
                    Log.e(ErrorCode.UNSPECIFIED, e4);
                }
            }
            throw th;
        }
    }

    /**
     * The listener is called even when fetch returned FAILED, and a null body is how it can tell.
     */
    protected void deliverResult(String result) {
        super.onPostExecute(result);
        if (this.listener != null) {
            this.listener.onPostExecute(this.headers, this.body);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.fetch((URL[]) params);
    }

    /**
     * When the task is cancelled, the listener gets this callback instead of onPostExecute.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (this.listener != null) {
            this.listener.onCancelled();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        this.deliverResult((String)result);
    }

    public interface AdRequestTaskListener {

        void onCancelled();
        void onPostExecute(Map headers, String body);

    }
}
