/*
 * On its first update, asks GameApp to show the ranking detail view, then returns to home as soon
 * as GameApp is no longer paused. It fades to black and stops the music on entry, and resets the
 * fade on leave.
 */
package com.lornelin.beerserver.mode;

import android.graphics.Canvas;

import com.lornelin.beerserver.common.GameApp;
import com.lornelin.beerserver.common.ModeBase;
import com.lornelin.beerserver.common.SoundManager;
import com.lornelin.beerserver.scene.FadeScene;

public class LoadingScene extends ModeBase {

	public void onDraw(Canvas canvas) {
	}

	public boolean loadResources() {
		return true;
	}

	public void onEnter() {
		FadeScene.startFade(0, 0xff000000, 5);
		SoundManager.stopBgm();
	}

	public void onLeave() {
		FadeScene.reset();
	}

	public void onUpdate() {
		switch (modeStates[0]) {
		case 0:
			GameApp.showRankingDetail();
			changeMode(0, 1);
			break;
		case 1:
			if (!GameApp.paused) {
				requestMainmode(Scenes.homeScene);
			}
			break;
		}
	}
}
