/*
 * Closes the ReviewDialog's inner dialog on click, leaving its show-again setting untouched.
 */
package com.lornelin.menuelib.rev1.review;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final ReviewDialog dialog;

	DismissClickListener(ReviewDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		this.dialog.dialog.dismiss();
	}

}
