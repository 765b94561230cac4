/*
 * Sends one synchronous HTTP POST to the ad selection server and passes the response to
 * OpenXResponseHandler. The query uses the zone query and package name that OpenXZoneSelector
 * stored earlier in OpenXConfig.
 */
package com.brirovia.adlibs.openxad;

import android.content.Context;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 広告選択サーバへのリクエスト送信。
 */
public class OpenXRequest {
	static String responseBody = null;
	static String TAG = OpenXRequest.class.getSimpleName();

	public static boolean requestAd(Context context) {
		// Returns false without sending anything when no network is available. True means only
		// that the request completed.
		if (!OpenXConfig.isNetworkAvailable(context)) {
			return false;
		} else {
			HttpClient client = new DefaultHttpClient();
			// HTTPリクエスト本体
			HttpPost post = new HttpPost("http://adx.ads.example/json.php"+OpenXConfig.zoneQuery+"&package="+OpenXConfig.packageName);
			// HTTPレスポンス根本
			try {
				client.execute(post, new OpenXResponseHandler(context));
			} catch (ClientProtocolException e) {
				// Transport failures are rethrown unchecked, and the finally block still shuts
				// down the client's connections.
				throw new RuntimeException(e);
			} catch (IOException e) {
				throw new RuntimeException(e);
			} finally {
				client.getConnectionManager().shutdown();
			}
			return true;
		}
	}
}
