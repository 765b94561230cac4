/*
 * Dialog click listener that ignores every click on any button.
 */
package com.lornelin.menuelib.rev1.menu;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
	}
}
