/*
 * Opens the current ad's click URL with an ACTION_VIEW intent when the banner is tapped. It first
 * reports the click, the presented screen and the leave-application event to the mediation
 * listener. The URL is read from OpenXAdStore on every tap, so it follows the most recently stored
 * ad.
 */
package com.brirovia.adlibs.admob;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.brirovia.adlibs.openxad.OpenXAdStore;

class OpenXClickListener implements View.OnClickListener {
	private final Activity activity;
	private final CustomEventBannerListener listener;
	final OpenXBannerTask task;

	OpenXClickListener(OpenXBannerTask openxBannerTask, CustomEventBannerListener listener, Activity activity) {
		this.task = openxBannerTask;
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		CharSequence clickText = OpenXAdStore.getClickText();
		String clickUrl = clickText != null ? clickText.toString() : null;
		if (clickUrl!=null) {
			if (listener!=null) {	// カスタムイベントなのでリスナはない可能性あり。
				try {
					listener.onClick();
					listener.onPresentScreen();
					listener.onLeaveApplication();
				} catch (Exception e1) {}
			}
			Uri uri = Uri.parse(clickUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		}
	}
}
