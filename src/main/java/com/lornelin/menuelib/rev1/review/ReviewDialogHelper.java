/*
 * Builds a ReviewDialog for the activity and shows it with the given icon and message only when
 * shouldShow allows.
 */
package com.lornelin.menuelib.rev1.review;

import android.app.Activity;
import android.graphics.drawable.Drawable;

public class ReviewDialogHelper {
	public static void showReviewDialog(Activity activity, Drawable icon, String message) {
		final ReviewDialog rd =  new ReviewDialog(activity);

		if (rd.shouldShow()) {
			rd.setIconDrawable(icon)
				.setMessageText(message)
				.show();
		}
	}
}
