/*
 * Shows the advertising ID found by AdvertisingIdTask as a short toast on the given activity. It
 * runs on whatever thread owns the Handler it was posted to, not on the background thread that did
 * the lookup.
 */
package com.brirovia.adlibs.admob;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * AdvertisingID取得タスクのUI反映。
 */
class AdIdToastRunnable implements Runnable {
	private final AdvertisingIdClient.Info advertisingIdInfo;
	private final Activity activity;
	final AdvertisingIdTask task;

	AdIdToastRunnable(AdvertisingIdTask task, AdvertisingIdClient.Info advertisingIdInfo, Activity activity) {
		this.task = task;
		this.advertisingIdInfo = advertisingIdInfo;
		this.activity = activity;
	}

	@Override
	public void run() {
		// A null info shows "ID:NULL" instead of calling getId on it.
		if (advertisingIdInfo!=null) {
			Toast.makeText(activity, "ID:" + advertisingIdInfo.getId(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "ID:NULL", Toast.LENGTH_SHORT).show();
		}
	}
}
