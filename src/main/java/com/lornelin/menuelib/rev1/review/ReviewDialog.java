/*
 * Builds a review-request dialog and decides, from persisted counters, when to offer it. Each
 * shouldShow call increments a count in private SharedPreferences. It returns true only when the
 * count matches an entry of requestCounts and the needToShow flag, true by default, is still set.
 * show() uses that count to choose the first-time or repeat message, inflates a layout whose three
 * buttons get listeners holding this builder, and shows the created dialog.
 */
package com.lornelin.menuelib.rev1.review;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornelin.menuelib.rev1.LayoutIds;
import com.lornelin.menuelib.rev1.StringIds;
import com.lornelin.menuelib.rev1.ViewIds;

public class ReviewDialog extends AlertDialog.Builder {

	Activity activity = null;
	AlertDialog dialog = null;
	// 表示する頻度を増減させたい場合は、下記数字を変更する
	private int[] 	requestCounts = new int[] {1,2,3,4,10};

	private Drawable 	icon = null;
	private String		title = null;
	private String		message = null;
	private String		customMessage = null;
	/**
	 * Holds the count last stored by shouldShow; its initial 1 selects the first message if show
	 * runs without shouldShow.
	 */
	private int			showCount = 1;

	/**
	 * The context must be an Activity; any other Context fails the cast with ClassCastException.
	 */
	public ReviewDialog(Context context) {
		super(context);
		activity = (Activity)context;
	}
	
	/**
	 * The four preference helpers share one file name and keys, which must stay identical; a
	 * missing count reads as 0.
	 */
	private int getShowCount(Activity activity) {
		String pref = "com.lornelin.menuelib.rev0.Dialog.ReviewDialog";
		SharedPreferences settings =
			activity.getSharedPreferences(pref, Activity.MODE_PRIVATE);
		return settings.getInt("requestShowCount", 0);
	}

	private void saveShowCount(Activity activity, int showCount) {
		String pref = "com.lornelin.menuelib.rev0.Dialog.ReviewDialog";
		SharedPreferences settings =
			activity.getSharedPreferences(pref, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("requestShowCount", showCount);
		editor.commit();
	}

	/**
	 * Uses the activity field instead of a parameter; storing false makes every later shouldShow
	 * return false.
	 */
	void saveNeedToShow(boolean needToShow) {
		String pref = "com.lornelin.menuelib.rev0.Dialog.ReviewDialog";
		SharedPreferences settings =
			activity.getSharedPreferences(pref, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("needToShow", needToShow);
		editor.commit();
	}

	private boolean needToShow() {
		String pref = "com.lornelin.menuelib.rev0.Dialog.ReviewDialog";
		SharedPreferences settings =
			activity.getSharedPreferences(pref, Activity.MODE_PRIVATE);
		return settings.getBoolean("needToShow", true);
	}

	public ReviewDialog setIconDrawable(Drawable icon) {
		this.icon = icon;
		return this;
	}

	public ReviewDialog setMessageText(String message) {
		this.message = message;
		return this;
	}

	public boolean shouldShow() {
		// The count is incremented and saved on every call, even when needToShow is false, so the
		// schedule keeps advancing.
		showCount = getShowCount(activity) + 1;
		saveShowCount(activity, showCount);

		if (needToShow()) {
			boolean isShow = false;
			// Counts only grow, so with 1, 2, 3, 4 and 10 the fifth to ninth calls return false,
			// the tenth returns true, and every later call returns false.
			for (int requestCount: requestCounts) {
				if(showCount == requestCount) {
					isShow = true;
					break;
				}
			}
			return isShow;
		}
		return false;
	}

	/**
	 * Stores the icon for show() instead of applying it now, and returns this builder.
	 */
	@Override
	public AlertDialog.Builder setIcon(Drawable icon) {
		return setIconDrawable(icon);
	}

	@Override
	public AlertDialog show() {
		// Without customMessage the title comes from resources; with it, the title field is used.
		String title = TextUtils.isEmpty(customMessage) ?
				activity.getString(StringIds.common_review_title) : this.title;
		String message = "";
		if(TextUtils.isEmpty(customMessage)) {
			// A count of 1 selects message1 and any other count selects message2; the message
			// field fills the resource's format argument.
			int id = (showCount == 1) ?
					StringIds.common_review_message1 : StringIds.common_review_message2;
			message = activity.getString(id, this.message);
		}
		else {
			message = customMessage;
		}

		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(LayoutIds.common_dialog_request_review, null);

		((TextView)view.findViewById(ViewIds.cd_request_review_text_message))
			.setText(message);

		((Button)view.findViewById(ViewIds.cd_request_review_button_review_now))
			.setOnClickListener(new ReviewNowClickListener(this));

		((Button)view.findViewById(ViewIds.cd_request_review_button_review_later))
			.setOnClickListener(new DismissClickListener(this));

		((Button)view.findViewById(ViewIds.cd_request_review_button_never_show_again))
			.setOnClickListener(new NeverShowClickListener(this));

		setView(view);

		// The icon is applied only if one was stored through setIcon or setIconDrawable.
		if (icon != null) super.setIcon(icon);
		super.setTitle(title);

		// The created dialog is stored in the dialog field as well as returned.
		dialog = create();
		dialog.show();

		return dialog;
	}
}
