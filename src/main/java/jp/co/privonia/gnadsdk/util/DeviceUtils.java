/*
 * Static device helpers: a user agent string read once from a temporary WebView and cached for the
 * process, a substring test on ad tag names, and a check for a connected active network.
 */
package jp.co.privonia.gnadsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

public final class DeviceUtils {
	private static String userAgent = null;

	public static String getUserAgent(Context context) {
		// A null context returns the cached value, which stays null until some call with a context
		// has filled it.
		if (context == null) {
			return userAgent;
		}

		if (userAgent == null) {
			WebView webView = new WebView(context);
			userAgent = webView.getSettings().getUserAgentString();
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			webView.destroy();
		}
		return userAgent;
	}

	public final static boolean isYdnTag (String tagName) {
	    return tagName.indexOf("privonia_sdk_tagtype_ydn") != -1;
	}

	public final static boolean isNetworkConnected(Context context) {
		ConnectivityManager  conman = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo  = conman.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, which counts as not
		// connected.
		if (networkInfo == null) {
			return false;
		} else {
			return networkInfo.isConnected();
		}
	}
}
