/*
 * Loads one banner ad off the UI thread and hands it to the mediation listener as a scaled
 * ImageView. doInBackground runs a blocking ad request that fills the shared static OpenXAdStore
 * and then reads back its click text. onPostExecute receives that string on the UI thread and
 * either builds the view or reports failure. The bitmap is read from OpenXAdStore again at display
 * time, so the store must still hold the ad that the request fetched.
 */
package com.brirovia.adlibs.admob;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.brirovia.adlibs.R;
import com.brirovia.adlibs.openxad.OpenXAdStore;
import com.brirovia.adlibs.openxad.OpenXConfig;
import com.brirovia.adlibs.openxad.OpenXRequest;

class OpenXBannerTask extends AsyncTask {
	private final Activity activity;
	private final CustomEventBannerListener listener;
	final CustomEventOpenX customEvent;	// showBannerから参照する。

	OpenXBannerTask(CustomEventOpenX customEventOpenX, Activity activity, CustomEventBannerListener listener) {
		this.customEvent = customEventOpenX;
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * Returns null when the store has no click URL after the request, or when anything throws;
	 * showBanner treats null as a failed load.
	 */
	protected String loadBannerUrl(Object... arg) {
		String result = null;
		try {
			OpenXRequest.requestAd(activity);
			CharSequence clickText = OpenXAdStore.getClickText();
			Log.d("openx", "url:" + clickText);
			if (clickText != null) {
				result = clickText.toString();
			}
		} catch (java.lang.RuntimeException e) {
		} catch (Exception e1) {
		}
		return result;
	}

	protected void showBanner(String url) {
		if (url!=null) {
			float mul = customEvent.calcBitmapScale(OpenXConfig.bannerWidth, OpenXConfig.bannerHeight, 320, 50);
			Matrix matrix = new Matrix();
			// The same factor goes on both axes, so the image keeps its aspect ratio.
			matrix.postScale(mul, mul);
			try {
				// If the store has no bitmap, getBitmap() is null and this line throws
				// NullPointerException, which is caught below and reported as a failure.
				Bitmap resized = Bitmap.createBitmap(OpenXAdStore.getBitmap(), 0, 0, OpenXAdStore.getBitmap().getWidth(), OpenXAdStore.getBitmap().getHeight(), matrix, true);
				ImageView imageView = (ImageView) LayoutInflater.from(activity).inflate(R.layout.openx_ad_image_view, null);
				imageView.setImageBitmap(resized);
				// The click listener reads the URL from the store at tap time, not the url passed
				// in here.
				imageView.setOnClickListener(new OpenXClickListener(this, listener, activity));
				listener.onReceivedAd(imageView);
			} catch (NullPointerException e) {
				listener.onFailedToReceiveAd();
			}
		} else {
			listener.onFailedToReceiveAd();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadBannerUrl(params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		showBanner((String)result);
	}
}
