/*
 * Shows msg.obj as toast text for duration msg.arg1 when msg.what is 1000 and ignores every other
 * code.
 */
package com.lornelin.beerserver.common;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToastHandler extends Handler {

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			
			// reuse a single toast once it has been created
			if (GameApp.toast == null) {
				GameApp.toast = Toast.makeText(GameApp.activity, (String)msg.obj, msg.arg1);
			}
			else {
				GameApp.toast.setDuration(msg.arg1);
				GameApp.toast.setText((String)msg.obj);
			}
			// show runs in both branches, so a reused toast also reappears with its new text.
			GameApp.toast.show();
			
			break;
		}
	}
};
