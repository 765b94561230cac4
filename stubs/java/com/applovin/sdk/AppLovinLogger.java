// Stand-in for AppLovin's logger (an ad service not served with these members): d writes a debug line,
// a an informational one; both go to android.util.Log and are kept for reading back.
package com.applovin.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppLovinLogger {
	public final List<String> lines = new ArrayList<String>();

	public void d(String tag, String message) {
		Log.d(tag, message);
		lines.add(message);
	}

	public void a(String tag, String message) {
		Log.i(tag, message);
		lines.add(message);
	}
}
