/*
 * Opens this app's store page on a tap, then stops the review dialog from showing again and closes
 * it.
 */
package com.lornelin.menuelib.rev1.review;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ReviewNowClickListener implements View.OnClickListener {

	final ReviewDialog dialog;

	ReviewNowClickListener(ReviewDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + dialog.activity.getPackageName()));
		try {
			dialog.activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no app store on this device
		}
		// Runs whether or not the store page opened, so a device without a store is not asked
		// again.
		dialog.saveNeedToShow(false);
		dialog.dialog.dismiss();
	}

}
