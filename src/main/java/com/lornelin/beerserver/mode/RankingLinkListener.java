/*
 * Handler for the quit dialog's extra button: it stops the music, finishes the activity and opens
 * the scores web page in a viewer app.
 */
package com.lornelin.beerserver.mode;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lornelin.beerserver.common.GameApp;
import com.lornelin.beerserver.common.SoundManager;

class RankingLinkListener implements DialogInterface.OnClickListener {
	RankingLinkListener(HomeScene home) {
		this.home = home;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SoundManager.stopBgm();
		GameApp.activity.finish();
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://scores.example/Look.php"));
		// REORDER_TO_FRONT brings an already running viewer activity to the front instead of
		// starting another copy.
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		GameApp.activity.startActivity(i);
	}

	final HomeScene home;
}
