/*
 * Steps through two ranking screens from GameApp. State 0 shows the ranking and, once the app is
 * unpaused, reads RankingManager's result code: cancel returns home, and OK moves to state 1.
 * State 1 shows the ranking list and returns home after it.
 */
package com.lornelin.beerserver.mode;

import android.graphics.Canvas;

import com.lornelin.beerserver.common.GameApp;
import com.lornelin.beerserver.common.ModeBase;
import com.lornelin.beerserver.common.SoundManager;
import com.lornelin.beerserver.scene.FadeScene;
import com.lornelin.menuelib.rev1.Ranking.RankingManager;

public class MainMenuScene extends ModeBase {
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
			switch (modeStates[1]) {
			case 0:
				GameApp.showRanking();
				changeMode(1, 1);
				break;
			case 1:
				if (!GameApp.paused) {
					int r = RankingManager.getResultCode();
					// While the code is RESULT_NONE, or any value other than cancel or OK, the
					// scene keeps polling every frame.
					if (r != RankingManager.RESULT_NONE) {
						if (r == RankingManager.RESULT_CANCEL) {
							requestMainmode(Scenes.homeScene);
						} else if (r == RankingManager.RESULT_OK) {
							changeMode(0, 1);
						}
					}
				}
				break;
			}
			break;
		case 1:
			switch (modeStates[1]) {
			case 0:
				GameApp.showRankingList();
				changeMode(1, 1);
				break;
			case 1:
				if (!GameApp.paused) {
					requestMainmode(Scenes.homeScene);
					// State 2 has no case, so no further update work runs while the switch to home
					// takes effect.
					changeMode(0, 2);
				}
				break;
			}
			break;
		}
	}
}
