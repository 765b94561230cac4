/*
 * Process-wide static ad settings, plus helpers used around a request: a blocking image download,
 * density-based banner sizing and a connectivity check. The banner size starts at 640x100 until
 * configureForDensity overwrites it. refreshInterval is the fallback period that OpenXAdView uses
 * when the stored interval is 0 or 9999.
 */
package com.brirovia.adlibs.openxad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ScheduledExecutorService;

/**
 * リクエストごとに変化する広告設定。
 */
public class OpenXConfig {
	public static ScheduledExecutorService executor = null;
	public static OpenXZoneSelector selector;
	public static int bannerHeight = 100;
	public static int bannerWidth = 640;
	public static int refreshInterval = 10000;
	public static String packageName = "";
	
	public static String zoneQueryPrefix = "?zone_id=";
	/**
	 * Defaults to zone 1; zoneQueryPrefix is the same text without the id.
	 */
	public static String zoneQuery = "?zone_id=1";

	/**
	 * URLから画像を取得する。
	 */
	static public Bitmap fetchBitmap(String imageUrl, Context context){
		Bitmap bitmap;
		// Downloads from callers that share the same context run one at a time.
		synchronized(context){
			HttpURLConnection conn = null;
			try{
				URL url = new URL(imageUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				// decodeStream also yields null when the data is not a decodable image.
				bitmap = BitmapFactory.decodeStream(is);
			}catch(IOException e){
				 Log.i("JsonManager.getImage", "画像の取得に失敗");
				 bitmap = null;
			}finally{
				if (conn != null) conn.disconnect();
			}
		}
		return bitmap;
	}
	
	/**
	 * 広告サイズを設定する。
	 * @param activity
	 */
	public static void configureForDensity(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each branch picks the first bucket whose limit is at or above the density; for example
		// 1.5 gives 480x75 and 2.625 gives 960x150. Densities above 3.0 match no branch and keep
		// the previous size.
		if (dm.density <= 0.75) {
			OpenXConfig.bannerWidth = 240;
			OpenXConfig.bannerHeight = 37;
		} else if (dm.density <= 1.0) {
			OpenXConfig.bannerWidth = 320;
			OpenXConfig.bannerHeight = 50;
		} else if (dm.density <= 1.5) {
			OpenXConfig.bannerWidth = 480;
			OpenXConfig.bannerHeight = 75;
		} else if (dm.density <= 2.0){
			OpenXConfig.bannerWidth = 640;
			OpenXConfig.bannerHeight = 100;
		} else if (dm.density <= 3.0){
			OpenXConfig.bannerWidth = 960;
			OpenXConfig.bannerHeight = 150;
        }
	}
	
    public static boolean isNetworkAvailable(Context context) {
        boolean ret = false;
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network makes getActiveNetworkInfo return null, which is reported as
        // unavailable.
        if (info == null) {
            ret = false;
        } else {
            if (info.isConnected() == true) {
                ret = true;
            } else {
                ret = false;
            }
        }
        return ret;
    }
}
