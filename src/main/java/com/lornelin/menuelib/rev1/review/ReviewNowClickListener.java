package com.lornelin.menuelib.rev1.review;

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
		dialog.activity.startActivity(intent);
		dialog.saveNeedToShow(false);
		dialog.dialog.dismiss();
	}

}
