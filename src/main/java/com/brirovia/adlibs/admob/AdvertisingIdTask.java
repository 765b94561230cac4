/*
 * Runs on the background thread that AdMob.AdvertisingID starts. It looks up the advertising ID
 * info through Google Play services, then posts an AdIdToastRunnable to the handler so the toast
 * appears on the handler's thread.
 */
package com.brirovia.adlibs.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

/**
 * AdvertisingID取得タスク。
 */
class AdvertisingIdTask implements Runnable {

	private final Activity activity;
	private final Handler handler;
	final AdMob adMob;
	
	AdvertisingIdTask(AdMob adMob, Activity activity, Handler handler) {
		this.adMob = adMob;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		Context context = activity.getApplicationContext();
		try {
			// getAdvertisingIdInfo blocks, which is why this runs off the UI thread. If any of the
			// caught exceptions occurs, only the stack trace is printed and no toast is posted.
			AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
			handler.post(new AdIdToastRunnable(this, info, activity));
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (com.google.android.gms.common.e e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (com.google.android.gms.common.d e) {
			e.printStackTrace();
		}
	}
}
