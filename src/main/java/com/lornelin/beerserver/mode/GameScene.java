/*
 * Runs one timed round of play and its result screen. onUpdate drives a state in modeStates[0]:
 * state 0 starts the music, counts a play and stamps startTime; state 1 launches bottles one at a
 * time and ends the round after 50 seconds; state 2 runs updateResult, which stores a high score
 * and waits for a result button. onDraw paints the background, any owned item overlays and all
 * scenes, then the HUD in state 1 or the result overlay in state 2. Score, bonus, misses and shake
 * values are public statics so other code can read and change them.
 */
package com.lornelin.beerserver.mode;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lornelin.beerserver.LayoutConstants;
import com.lornelin.beerserver.R;
import com.lornelin.beerserver.cheat.CheatItemManager;
import com.lornelin.beerserver.common.DigitDrawer;
import com.lornelin.beerserver.common.GameApp;
import com.lornelin.beerserver.common.ModeBase;
import com.lornelin.beerserver.common.SoundManager;
import com.lornelin.beerserver.common.SpriteDrawer;
import com.lornelin.beerserver.common.TouchQueue;
import com.lornelin.beerserver.data.SaveData;
import com.lornelin.beerserver.scene.SceneManager;
import com.lornelin.menuelib.rev1.review.ReviewDialogHelper;

public class GameScene extends ModeBase {
	/**
	 * reset zeroes score, bonus and misses but leaves shakeFrames and shakeOffset as they are.
	 */
	public static int score, bonus, misses, shakeFrames, shakeOffset;

	/**
	 * Bottles launched since the last reset; while it is 0 the next launch always uses angle 0.
	 */
	static int spawnCount;
	/**
	 * Column indices into the button strip of the sprite sheet, where each button's source x is
	 * its index times 80; the order matches the button cases in updateResult.
	 */
	static int[] spriteIndices = { 0, 1, 2, 5, 4 };
	static Rect[] buttonRects = new Rect[spriteIndices.length];

	private static long startTime;

	private void drawResult(Canvas canvas) {
		// 背景
		canvas.drawColor(0x80000000);
		SpriteDrawer.drawSprite(canvas, 0, 172, 80, 0, 784, 136, 40);// GameOver
		DigitDrawer.drawDigitsCentered(canvas, 240, 192, score); // score

		if (newRecord) {
			// Blinks the new-record banner: bit 3 of the frame timer flips every 8 frames, so it
			// shows for 8 frames and hides for 8.
			if ((modeTimers[0] >> 3 & 1) == 0) {
				SpriteDrawer.drawSprite(canvas, 0, 104, 304, 136, 784, 272, 40);// new record
			}
		}
		// エフェクト
		if (phase > 0) {
			switch (phase) {
			case 1:
				// Alpha ramps from 0 toward 0x40 over the 10 fade-in frames, e.g. frame 5 gives 5
				// * 64 / 10 = 32.
				paint.setAlpha(phaseFrame * 0x40 / 10);
				break;
			case 2:
				paint.setAlpha(0xff);
				break;
			}
			for (int i = 0; i < spriteIndices.length; i++) {
				// During fade-in each button slides in from the left by shifting its left edge
				// right by (10 - phaseFrame), e.g. a left of 200 draws at 0 on frame 0 and at 100
				// on frame 9.
				SpriteDrawer.drawSpritePaint(canvas, 0, (phase == 1) ? buttonRects[i].left >> (10 - phaseFrame) : buttonRects[i].left, buttonRects[i].top,
						spriteIndices[i] * 80, 864, 80, 80, paint);
			}
		}
	}

	boolean newRecord;
	int phase; // 0=hidden, 1=fade-in, 2=choose
	/**
	 * Frames spent in fade-in, set back to 0 on entering phase 2.
	 */
	int phaseFrame;
	/**
	 * Score shown in the HUD, eased toward score each update.
	 */
	private int displayScore;

	private void initRects() {
		for (int i = 0; i < spriteIndices.length; i++) {
			buttonRects[i] = new Rect();
			// Five 80x80 buttons in a row at y 512, spaced 90 pixels apart from x 20, so button 4
			// spans 380 to 460.
			buttonRects[i].set(20 + i * 90, 512, 20 + i * 90 + 80, 512 + 80);
		}
	}

	Paint paint = new Paint();
	Paint subPaint = new Paint();

	private void updateResult() {
		// Sub-state 0 runs once on entering the result: it starts the fade-in, stores a new best
		// or shows the review prompt, saves, and moves to sub-state 1 so this block does not
		// repeat.
		switch (modeStates[1]) {
		case 0:
			phase = 1;
			phaseFrame = 0;
			// 今回のスコアを保存
			if (score > SaveData.values[1]) {
				SaveData.values[1] = score;
				newRecord = true;
				SoundManager.playSound(3);
			} else {
				ReviewDialogHelper.showReviewDialog(GameApp.activity,
						GameApp.activity.getResources().getDrawable(R.drawable.icon),
						GameApp.activity.getString(R.string.info_account_name));
			}
			SaveData.save();
			changeMode(1, 1);
			break;
		}
		switch (phase) {
		case 1:
			phaseFrame++;
			if (phaseFrame >= 10) {
				phase = 2;
				phaseFrame = 0;
			}
			break;
		case 2:
			// Only indices 0 to 4 act; any other value leaves the result screen waiting for the
			// next touch.
			int i = GameApp.hitTestAny(buttonRects, TouchQueue.downEvents, TouchQueue.downCount);
			switch (i) {
			case 0:
				// Replay stays in this mode: reset sends it back to state 0.
				reset();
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
				requestMainmode(Scenes.homeScene);
				break;
			}
			break;
		}
	}

	public void onDraw(Canvas canvas) {
		// BG draw.
		canvas.drawBitmap(SpriteDrawer.bitmaps[2], 0, 0, null);
		// Items 2 and 3, when owned, add overlays drawn over the background and under the scenes.
		if (CheatItemManager.isOwned(2)) {
			SpriteDrawer.drawSprite(canvas, 0, 0, 309, 200, 500, 128, 256);
		}
		if (CheatItemManager.isOwned(3)) {
			SpriteDrawer.drawSprite(canvas, 0, 352, 326, 375, 480, 128, 284);
		}
		// draw scene.
		SceneManager.drawAll(canvas);
		switch (modeStates[0]) {
		case 1:
			// top HUD
			SpriteDrawer.drawSprite(canvas, 0, 8, 560, 0, 824, 136, 40);
			SpriteDrawer.drawSprite(canvas, 0, 336, 560, 136, 824, 136, 40);
			// count
			DigitDrawer.drawDigitsLeftAligned(canvas, 8, 604, displayScore);
			// Whole seconds left, truncated, e.g. 12,345 ms elapsed gives 37655 / 1000 = 37.
			int remainSecond = (int) ((50000 - (System.currentTimeMillis() - startTime)) / 1000);
			DigitDrawer.drawDigitsEndingAt(canvas, 472, 604, remainSecond);
			// rect
			Paint p2 = new Paint();
			// Advances 0.2 rad per frame and wraps at 2π, so one pulse takes about 31 frames.
			pulseAngle += 0.2f;
			if (pulseAngle >= 2 * Math.PI)
				pulseAngle -= 2 * Math.PI;
			if (blink) {
				// With blink on, alpha swings between 95 and 255 around 175; otherwise the icon is
				// dimmed to 128.
				p2.setAlpha((int) (80 * Math.sin(pulseAngle)) + 175);
			} else {
				p2.setAlpha(128);
			}
			SpriteDrawer.drawSpritePaint(canvas, 0, 424, 200, 104, 640, 32, 32, p2);
			// Item 1's icon pulses and shows its remaining count only when it is owned.
			if (CheatItemManager.isOwned(1)) {
				p2.setAlpha((int) (80 * Math.sin(pulseAngle)) + 175);
				DigitDrawer.drawDigitsEndingAt(canvas, 424, 250, CheatItemManager.getCount(1));
			} else {
				p2.setAlpha(128);
			}
			SpriteDrawer.drawSpritePaint(canvas, 0, 424, 250, 136, 640, 32, 32, p2);
			break;
		}
		if (modeStates[0] == 2) {
			drawResult(canvas);
		}
	}

	public void onPause() {
		// Pausing the app abandons the round and returns to home.
		requestMainmode(Scenes.homeScene);
	}

	public boolean loadResources() {
		return false;
	}

	public void onEnter() {
		SceneManager.hideAll();
		initRects();
		reset();
	}

	public void onLeave() {
	}

	public void onUpdate() {
		SceneManager.updateAll();
		// Shake offset drops by shakeFrames * 16 each frame while the counter runs down, e.g.
		// starting at 3 it subtracts 48, 32, then 16.
		if (shakeFrames > 0) {
			shakeOffset -= shakeFrames << 4;
			shakeFrames--;
		}
		if (displayScore != score) {
			// Closes a quarter of the gap each frame and snaps once within 10, e.g. 0 to 100 goes
			// 25, 43, 57, 67, 75, 81, 85, 88, 91, then 100.
			displayScore += (score - displayScore) >> 2;
			if (Math.abs(score - displayScore) <= 10) {
				displayScore = score;
			}
		}
		switch (modeStates[0]) {
		case 0:
			// ステージ開始
			SoundManager.playBgm(R.raw.bgm_main);
			// Play count in values[0] rises for every round started, replays included.
			SaveData.values[0]++;
			startTime = System.currentTimeMillis();
			changeMode(0, 1);
			return;
		case 1:
			switch (modeStates[1]) {
			case 0:
				// Sub-state 0 launches a bottle; sub-state 1 waits until launchScene is hidden and
				// then loops back, so only one launch is in flight at a time.
				spawnBeer();
				changeMode(1, 1);
				return;
			case 1:
				if (!SceneManager.launchScene.visible) {
					changeMode(1, 0);
					return;
				}
				break;
			}
			// Frames that return early above skip this time check; once 50 s have passed it stops
			// bottles and music and enters the result state.
			if (System.currentTimeMillis() - startTime >= 50000) {
				SceneManager.bottleScene.stop();
				SoundManager.stopBgm();
				changeMode(0, 2);
			}
			break;
		case 2:
			updateResult();
			break;
		}
		// Frame counter for the banner blink; frames that return early do not advance it.
		modeTimers[0]++;
	}

	float pulseAngle = 0;
	boolean blink = false;

	public void reset() {
		// If item 0 is consumed for this round, blink is on: every bottle launches at angle 0 and
		// the HUD icon pulses.
		if (CheatItemManager.consumeItem(0)) {
			blink = true;
		} else {
			blink = false;
		}
		SceneManager.hideAll();
		SceneManager.bottleScene.hide();
		SceneManager.bottleScene.start();
		spawnCount = 0;
		score = 0;
		displayScore = 0;
		bonus = 0;
		misses = 0;
		newRecord = false;
		phase = 0;
		phaseFrame = 0;
		changeMode(0, 0);
		System.gc();
	}

	public void spawnBeer() {
		int bottleX = 0xf000;
		int bottleY = LayoutConstants.bottomY;
		// 初回はbadにはならない
		if (spawnCount == 0)
			SceneManager.launchScene.launch(bottleX, bottleY, 1, 0);
		else {
			float angle;
			if (blink) {
				angle = 0;
			} else {
				// Without blink, random() * 2 truncates to 0 or 1, so the angle is 0 or 180 with
				// equal odds.
				angle = (int) (Math.random() * 2) * 180;
			}
			SceneManager.launchScene.launch(bottleX, bottleY, 1, angle);
		}
		spawnCount++;
	}
}
