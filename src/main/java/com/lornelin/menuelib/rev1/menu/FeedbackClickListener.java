/*
 * Opens an email composer addressed to OptionMenuHelper.feedbackEmail when a dialog button is
 * clicked, with a subject formatted from a string resource and the app name and an empty body.
 */
package com.lornelin.menuelib.rev1.menu;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lornelin.menuelib.rev1.StringIds;

class FeedbackClickListener implements DialogInterface.OnClickListener{

	public void onClick(DialogInterface dialog, int which) {
		String subject = String.format(
				OptionMenuHelper.activity.getString(StringIds.common_option_feed_title), 
				OptionMenuHelper.appName
		);

		// ACTION_SENDTO with a mailto URI is handled by apps that accept mailto addresses.
		Intent intent = new Intent(
			Intent.ACTION_SENDTO, 
			Uri.fromParts("mailto", OptionMenuHelper.feedbackEmail, null)
		);

		intent.putExtra(Intent.EXTRA_TEXT, "");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		OptionMenuHelper.activity.startActivity(intent);
	}

}
