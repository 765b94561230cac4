/*
 * Hosts the shared ConnectScreen instance and forwards drawing, resume, pause and sprite restore
 * to it. It returns to home once the screen is no longer visible, and saves and releases it on
 * leave. While the screen is visible, tally counts up toward SaveData.values[4].
 */
package com.lornelin.beerserver.mode;

import android.graphics.Canvas;

import com.lornelin.beerserver.cheat.ConnectScreen;
import com.lornelin.beerserver.common.ModeBase;
import com.lornelin.beerserver.data.SaveData;
import com.lornelin.beerserver.scene.FadeScene;
import com.lornelin.beerserver.scene.SceneManager;

public class ScoreScene extends ModeBase {
	ConnectScreen connectScreen = ConnectScreen.getInstance();
	int tally;

	@Override
	public void onDraw(Canvas canvas) {
		connectScreen.draw(canvas);
	}

	@Override
	public void onPause() {
		// Pausing the app leaves this screen for home.
		requestMainmode(Scenes.homeScene);
	}

	@Override
	public void onResume() {
		connectScreen.resume();
	}

	@Override
	public void onDestroy() {
		connectScreen.pause();
	}

	@Override
	public boolean loadResources() {
		connectScreen.restoreSprites();
		return true;
	}

	@Override
	public void onEnter() {
		tally = 0;
		connectScreen.reset();
	}

	@Override
	public void onLeave() {
		FadeScene.reset();
		connectScreen.saveAndRelease();
	}

	@Override
	public void onUpdate() {
		connectScreen.update();
		if (!connectScreen.visible) {
			requestMainmode(Scenes.homeScene);
		} else {
			if (tally != SaveData.values[4]) {
				// Moves tally by an eighth of the gap, e.g. 0 toward 100 goes 12, 23, 32; once the
				// gap is under 8, or the target is below tally, d is not positive and tally snaps
				// to the target.
				int d = SaveData.values[4] - tally >> 3;
				if (d > 0) {
					tally += d;
				} else {
					tally = SaveData.values[4];
				}
			}
			SceneManager.updateAll();
			FadeScene.updateFade();
		}
	}
}
