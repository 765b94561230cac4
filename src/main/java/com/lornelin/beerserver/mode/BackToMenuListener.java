/*
 * Dialog button handler that sends the game back to the home screen mode when its button is
 * pressed.
 */
package com.lornelin.beerserver.mode;

import android.content.DialogInterface;

class BackToMenuListener implements DialogInterface.OnClickListener {
	BackToMenuListener(HomeScene home) {
		this.home = home;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HomeScene.requestMainmode(Scenes.homeScene);
	}

	final HomeScene home;
}
