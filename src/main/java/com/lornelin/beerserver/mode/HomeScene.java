/*
 * Title screen of the game. On its first frame onDraw paints the static title into the shared
 * buffer canvas (background, best score and five menu buttons), starts the title music and moves
 * to state 1. In state 1, sub-state 0, onUpdate polls touches for the sound toggle, the link icons
 * and the menu. A menu pick starts a fade and moves to sub-state 1, and once FadeScene reports
 * done, onDraw switches to the chosen mode. The quit button opens a dialog instead of fading.
 */
package com.lornelin.beerserver.mode;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;

import com.lornelin.beerserver.BeerServerActivity;
import com.lornelin.beerserver.R;
import com.lornelin.beerserver.common.BitmapFont;
import com.lornelin.beerserver.common.GameApp;
import com.lornelin.beerserver.common.ModeBase;
import com.lornelin.beerserver.common.SoundManager;
import com.lornelin.beerserver.common.SpriteDrawer;
import com.lornelin.beerserver.common.TouchQueue;
import com.lornelin.beerserver.data.SaveData;
import com.lornelin.beerserver.scene.FadeScene;
import com.lornelin.beerserver.scene.SceneManager;
import com.lornelin.dialog.QuitDialog;

public class HomeScene extends ModeBase {
	/**
	 * Sprite strip columns for the five menu buttons, in the same order as menuRects and the cases
	 * on selected.
	 */
	static int[] spriteIndices = { 0, 1, 2, 5, 3 };

	/**
	 * Link icons placed right to left; openLink acts on indices 0, 2 and 3.
	 */
	Rect[] linkRects = { new Rect(412, 572, 472, 632), new Rect(344, 572, 412, 632), new Rect(276, 572, 352, 632), new Rect(216, 572, 292, 632) };
	Rect[] menuRects = { new Rect(20, 468, 100, 548), new Rect(110, 468, 190, 548), new Rect(200, 468, 280, 548), new Rect(290, 468, 370, 548),
			new Rect(380, 468, 460, 548) };
	Rect[] soundRect = { new Rect(0, 584, 56, 640) };

	private void drawSoundButton(Canvas canvas) {
		// values[2] is the sound flag; 0 (sound off) picks sprite row 920, otherwise row 864.
		int y = (SaveData.values[2] == 0) ? 920 : 864;
		SpriteDrawer.drawSprite(canvas, 0, soundRect[0].left, soundRect[0].top, 968, y, 56, 56);
	}

	private void drawLinkIcons(Canvas canvas) {
		// icon
		for (int i = 0; i < 3; i++) {
			SpriteDrawer.drawSprite(canvas, 0, linkRects[i].left, linkRects[i].top, 964, 640 + i * 60, 60, 60);
		}
		SpriteDrawer.drawSprite(canvas, 0, linkRects[3].left, linkRects[3].top, 904, 640, 60, 60);
	}

	private void toggleSound() {
		// A tap flips values[2] between 0 and 1 with XOR and starts or stops the title music to
		// match. When enabling, soundEnabled is set before playBgm; when disabling, music stops
		// before soundEnabled is cleared. The setting is saved at once.
		if (GameApp.hitTestAny(soundRect, TouchQueue.downEvents, TouchQueue.downCount) != -1) {
			SaveData.values[2] ^= 1;
			if (SaveData.values[2] != 0) {
				SoundManager.soundEnabled = true;
				SoundManager.playBgm(R.raw.bgm_title);
			} else {
				SoundManager.stopBgm();
				SoundManager.soundEnabled = false;
			}
			SaveData.save();
		}
	}

	private void openLink() {
		switch (GameApp.hitTestAny(linkRects, TouchQueue.downEvents, TouchQueue.downCount)) {
		case 0:
			Intent i0 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.social.example/pages/sample/000000000000000"));
			i0.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			GameApp.activity.startActivity(i0);
			break;
		case 2:
			Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.social.example/u/0/000000000000000000000/posts"));
			i1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			GameApp.activity.startActivity(i1);
			break;
		case 3:
			Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lornelin.beerserver"));
			i2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			try {
				GameApp.activity.startActivity(i2);
			} catch (ActivityNotFoundException e) {
				// no app store on this device
			}
			break;
		}
	}

	/**
	 * Index of the picked menu button, or -1 while none; set back to -1 on every onEnter.
	 */
	int selected;

	public void onDraw(Canvas canvas) {
		// The title art goes into the shared buffer canvas, not the frame canvas, and
		// requestMode(0, 1) keeps this from running after the first frame.
		Canvas buff = SpriteDrawer.bufferCanvas;
		switch (modeStates[0]) {
		case 0:
			// init
			buff.drawColor(0xffffffff);
			SpriteDrawer.drawSprite(buff, 1, 0, 0, 0, 0, 480, 640);
			BitmapFont.drawTextCentered(buff, 240, 24, "HI : " + SaveData.values[1], 6);

			for (int i = 0; i < spriteIndices.length; i++) {
				SpriteDrawer.drawSprite(buff, 0, menuRects[i].left, menuRects[i].top, spriteIndices[i] * 80, 864, 80, 80);
			}
			SoundManager.playBgm(R.raw.bgm_title);
			requestMode(0, 1);
			break;
		case 1:
			// enter
			if (FadeScene.isDone()) {
				canvas.drawColor(0xff000000);
				// Acts only after the fade has finished; selected is never 4 here because onUpdate
				// turns a quit pick back into -1.
				if (selected != -1) {
					SoundManager.stopBgm();
					switch (selected) {
					case 0:
						requestMainmode(Scenes.gameScene);
						break;
					case 1:
						requestMainmode(Scenes.mainMenuScene);
						break;
					case 2:
						requestMainmode(Scenes.loadingScene);
						break;
					case 3:
						requestMainmode(Scenes.scoreScene);
						break;
					case 4:
					}
					// Returns before the normal drawing, so the frame that switches modes stays
					// black.
					return;
				}
			}
			break;
		}
		canvas.drawBitmap(SpriteDrawer.bitmaps[2], 0, 0, null);
		drawSoundButton(canvas);
		drawLinkIcons(canvas);
		FadeScene.drawFade(canvas);
	}

	public void onPause() {
		BeerServerActivity.clearContext();
	}

	public boolean loadResources() {
		return true;
	}

	public void onEnter() {
		SceneManager.hideAll();
		selected = -1;
	}

	public void onLeave() {
		SoundManager.stopBgm();
	}

	public void onUpdate() {
		switch (modeStates[0]) {
		case 1:
			switch (modeStates[1]) {
			case 0:
				toggleSound();
				openLink();
				selected = GameApp.hitTestAny(menuRects, TouchQueue.downEvents, TouchQueue.downCount);
				// 終了選択時は特別処理
				if (selected == 4) {
					selected = -1;
					QuitDialog quitDialog = new QuitDialog(GameApp.activity);
					quitDialog.setIcon(R.drawable.icon);
					quitDialog.setMoreAppsListener(new RankingLinkListener(this));
					quitDialog.setCancelListener(new BackToMenuListener(this));
					quitDialog.setQuitListener(new ExitListener(this));
					quitDialog.showWithIcon(R.drawable.icon);
				} else if (selected != -1) {
					// Any other pick plays sound 0, fades to black over 10 frames and moves to
					// sub-state 1, so touches are ignored until onDraw switches modes.
					SoundManager.playSound(0);
					FadeScene.startFade(0, 0xff000000, 10);
					requestMode(1, 1);
				}
			}
		}
		// Runs in every state so that a fade started above keeps advancing.
		FadeScene.updateFade();
	}
}
