/*
 * Dialog button handler that closes the app by finishing the activity held in GameApp when
 * pressed.
 */
package com.lornelin.beerserver.mode;

import android.content.DialogInterface;

import com.lornelin.beerserver.common.GameApp;

class ExitListener implements DialogInterface.OnClickListener {

	ExitListener(HomeScene home) {
		this.home = home;
	}

	public void onClick(DialogInterface dialog, int i) {
		GameApp.activity.finish();
	}

	final HomeScene home;
}
