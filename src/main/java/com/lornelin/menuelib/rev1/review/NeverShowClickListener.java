/*
 * On click, records that the review dialog should not be shown again, then dismisses it.
 */
package com.lornelin.menuelib.rev1.review;

import android.view.View;

class NeverShowClickListener implements View.OnClickListener {

	final ReviewDialog dialog;

	NeverShowClickListener(ReviewDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.saveNeedToShow(false);
		dialog.dialog.dismiss();
	}

}
