package com.lornelin.beerserver.mode;

import android.graphics.Canvas;

import com.lornelin.beerserver.cheat.ConnectScreen;
import com.lornelin.beerserver.common.ModeBase;
import com.lornelin.beerserver.data.SaveData;
import com.lornelin.beerserver.scene.FadeScene;
import com.lornelin.beerserver.scene.SceneManager;

public class ScoreScene extends ModeBase {
	ConnectScreen engine = ConnectScreen.getInstance();
	int tally;

	@Override
	public void onDraw(Canvas canvas) {
		engine.draw(canvas);
	}

	@Override
	public void onPause() {
		requestMainmode2(Scenes.homeScene);
	}

	@Override
	public void onResume() {
		engine.resume();
	}

	@Override
	public void onDestroy() {
		engine.pause();
	}

	@Override
	public boolean needsRedraw() {
		engine.restoreSprites();
		return true;
	}

	@Override
	public void onEnter() {
		tally = 0;
		engine.reset();
	}

	@Override
	public void onLeave() {
		FadeScene.reset();
		engine.saveAndRelease();
	}

	@Override
	public void onStart() {
		engine.update();
		if (!engine.visible) {
			requestMainmode2(Scenes.homeScene);
		} else {
			if (tally != SaveData.values[4]) {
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
