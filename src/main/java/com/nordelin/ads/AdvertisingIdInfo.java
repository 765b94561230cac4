/*
 * Looks up the advertising id and the limit-ad-tracking flag through AdvertisingIdClient on a
 * background thread. The outcome reaches onAdvertisingIdResult on the main thread as a success or
 * failed string. On failure a random UUID replaces the id and tracking is limited. The listener is
 * then reached through a notifier posted to the handler, and request skips the lookup once an id
 * is cached.
 */
package com.nordelin.ads;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.nordelin.common.AsyncTasks;
import com.nordelin.common.Log;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

public class AdvertisingIdInfo extends AsyncTask {

    private Context context;
    private Handler handler;

    private String advertisingId;
    private boolean limitAdTracking;

    AdvertisingIdInfoListener listener;

    private static String STATUS_SUCCESS = "success";
    private static String STATUS_FAILED = "failed";

    public AdvertisingIdInfo(Context context, AdvertisingIdInfoListener listener) {
        this.context = context;
        this.listener = listener;
        // The no-argument Handler binds to the constructing thread's Looper, so construct this on
        // a thread that has one.
        handler = new Handler();
    }

    /**
     * Blocks inside AdvertisingIdClient, so it runs from doInBackground. Any exception yields
     * failed and leaves both fields untouched.
     */
    protected String fetchAdvertisingId(String... uuid) {
        String status;

        try {
            final AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
            advertisingId = advertisingIdInfo.getId();
            limitAdTracking = advertisingIdInfo.isLimitAdTrackingEnabled();
            status = AdvertisingIdInfo.STATUS_SUCCESS;
        } catch (Exception ex) {
            Log.e(ErrorCode.UNSPECIFIED, ex);
            status = STATUS_FAILED;
        }

        return status;
    }

    protected void onAdvertisingIdResult(String status) {
        AdvertisingIdReadyNotifier notifier = new AdvertisingIdReadyNotifier(this, this);

        // The fallback UUID is cached like a real id, so later request calls reuse it.
        if (status.equals(STATUS_FAILED)) {
            advertisingId = UUID.randomUUID().toString();
            limitAdTracking = true;
        }

        handler.post(notifier);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchAdvertisingId((String[])objects);
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public boolean isLAT() {
        return limitAdTracking;
    }

    @Override
    protected void onPostExecute(Object status) {
        onAdvertisingIdResult((String)status);
    }

    public void request() {
        // Any cached id, including the fallback UUID, calls the listener directly without starting
        // the task.
        if (advertisingId != null) {
            listener.advertisingIdInfoIsReady(this);
        } else {
            AsyncTasks.safeExecuteOnExecutor(this, new String[0]);
        }
    }

    public interface AdvertisingIdInfoListener {
        public void advertisingIdInfoIsReady(AdvertisingIdInfo advertisingIdInfo);
    }
}
