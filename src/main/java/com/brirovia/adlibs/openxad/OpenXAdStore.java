/*
 * Holds the latest ad in static fields shared by the whole process; setAd writes all three fields
 * in one call, and the banner task, click listener and ad view read them.
 */
package com.brirovia.adlibs.openxad;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;

/**
 * 広告データ保持。
 */
public class OpenXAdStore {
	private static Bitmap bitmap;
	private static String clickUrl;
	private static int refreshInterval;
	
	public static Bitmap getBitmap() {
		return bitmap;
	}

	public static void setAd(Bitmap bitmap, String clickUrl, int refreshInterval) {
		OpenXAdStore.bitmap = bitmap;
		OpenXAdStore.clickUrl = clickUrl;
		OpenXAdStore.refreshInterval = refreshInterval;
	}

	public static CharSequence getClickText() {
		Spanned ret = null;
		try {
			// fromHtml decodes HTML entities in the stored URL; if it throws NullPointerException,
			// null is returned and callers treat that as no ad.
			ret = Html.fromHtml(clickUrl);
		} catch (NullPointerException e) {}
		return ret;
	}

	public static int getRefreshInterval() {
		return refreshInterval;
	}
}
