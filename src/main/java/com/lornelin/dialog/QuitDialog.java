/*
 * Builds a three-button quit confirmation on top of AlertDialog.Builder, with localized texts read
 * from string resources in the constructor. Listeners must be set before showWithIcon runs. That
 * method creates the dialog, applies the icon, title, message and buttons, shows it and keeps it
 * in the dialog field.
 */
package com.lornelin.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.lornelin.beerserver.R;

public class QuitDialog extends AlertDialog.Builder {
	AlertDialog dialog;
	
	Drawable icon = null;

	DialogInterface.OnClickListener moreAppsListener = null;
	DialogInterface.OnClickListener quitListener = null;
	DialogInterface.OnClickListener cancelListener = null;

	String titleText = "QUIT?";
	String moreAppsLabel = "MoreApps";
	String messageText = "Really Quit?";
	String quitLabel = "Yes";
	String cancelLabel = "No";
	
	public QuitDialog(Context context) {
		super(context);
		titleText = context.getString(R.string.quit_dialog_title);
		messageText = context.getString(R.string.quit_dialog_message);
		moreAppsLabel = context.getString(R.string.quit_dialog_moreapp);
		quitLabel = context.getString(R.string.quit_dialog_quit);
		cancelLabel = context.getString(R.string.quit_dialog_cancel);
	}

	public AlertDialog showWithIcon(int id){
		dialog = create();
		dialog.setIcon(id);
		dialog.setTitle(titleText);
		dialog.setMessage(messageText);
		// setButton, setButton3 and setButton2 fill the positive, neutral and negative slots, so
		// More Apps, Quit and Cancel appear in those positions. A null listener still shows its
		// button, which then only dismisses the dialog.
		dialog.setButton(moreAppsLabel, moreAppsListener);
		dialog.setButton3(quitLabel, quitListener);
		dialog.setButton2(cancelLabel, cancelListener);
		dialog.show();
		return dialog;
	}

	public void setMoreAppsListener(DialogInterface.OnClickListener listener) {
		moreAppsListener = listener;
	}

	public void setQuitListener(DialogInterface.OnClickListener listener) {
		quitListener = listener;
	}

	public void setCancelListener(DialogInterface.OnClickListener listener) {
		cancelListener = listener;
	}
	
	
}
