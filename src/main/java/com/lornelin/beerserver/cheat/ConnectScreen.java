/*
 * A singleton scene that draws a background, the cheat list and a status message chosen by
 * state[0], and reacts to taps. update runs once per frame: in state 0 with sub-state 0 it calls
 * setState once, and otherwise it advances the list and the frame counter. States 1 and 3 test the
 * back and retry rectangles against queued touch-down events. The sprite sheet is one bitmap
 * shared with CheatListScreen, loaded on resume and recycled on pause. reset reloads saved items
 * and makes the scene visible again.
 */
package com.lornelin.beerserver.cheat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.lornelin.beerserver.R;
import com.lornelin.beerserver.common.BitmapFont;
import com.lornelin.beerserver.common.GameApp;
import com.lornelin.beerserver.common.SpriteDrawer;
import com.lornelin.beerserver.common.TouchQueue;
import com.lornelin.beerserver.scene.BaseScene;

public class ConnectScreen extends BaseScene {
	static ConnectScreen instance = new ConnectScreen();

	CheatListScreen cheatList = new CheatListScreen();

	Rect backButtonRect = new Rect(8, 552, 88, 632);

	Rect retryRect = new Rect(304, 528, 472, 632);

	static Bitmap sprites = null;
	boolean showBackButton;

	public static ConnectScreen getInstance() {
		return instance;
	}

	@Override
	public void draw(Canvas canvas) {
		// Any exception thrown while drawing is swallowed, so the remaining draw calls for this
		// frame are silently skipped.
		try {
			SpriteDrawer.drawBitmapSprite(canvas, sprites, 0, 0, 0, 128, 480, 640, null);
			SpriteDrawer.drawBitmapSprite(canvas, sprites, 0, 0, 0, 896, 480, 128, null);
			cheatList.draw(canvas);
			switch (state[0]) {
			case 0:
				BitmapFont.drawTextCentered(canvas, 240, 640 - 332, "Connect to Server...", 6);
				break;
			case 1: {
				// retry button sways left and right
				int x = (int) (retryRect.left + Math.sin(frame[0] / 5.0) * 4.0);
				int top = retryRect.top;
				SpriteDrawer.drawBitmapSprite(canvas, sprites, x, top, 856, 920, 168, 104, null);
				break;
			}
			case 3:
				BitmapFont.drawTextCentered(canvas, 240, 640 - 336, "Couldn't connect", 6);
				BitmapFont.drawTextCentered(canvas, 240, 640 - 320, "to Server...", 6);
				BitmapFont.drawTextCentered(canvas, 240, 640 - 304, "Please try later.", 6);
				break;
			default:
				break;
			}
			if (showBackButton) {
				SpriteDrawer.drawSprite(canvas, 0, backButtonRect.left, backButtonRect.top, 320, 864, 80, 80);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void update() {
		switch (state[0]) {
		case 0:
			switch (state[1]) {
			case 0:
				setState(1, 1);
				break;
			default:
				cheatList.update();
				frame[0]++;
				break;
			}
			break;
		case 1:
			switch (state[1]) {
			case 0:
				// Back is tested before retry; hiding the scene only clears visible and leaves the
				// state values as they were.
				if (GameApp.hitTestRect(backButtonRect, TouchQueue.downEvents, TouchQueue.downCount)) {
					// 戻る
					visible = false;
				} else if (GameApp.hitTestRect(retryRect, TouchQueue.downEvents, TouchQueue.downCount)) {
					setState(1, 1);
				} else {
					cheatList.update();
					frame[0]++;
				}
				break;
			default:
				cheatList.update();
				frame[0]++;
				break;
			}
			break;
		case 3:
			if (GameApp.hitTestRect(backButtonRect, TouchQueue.downEvents, TouchQueue.downCount)) {
				// Go back to MainMenu
				visible = false;
			} else {
				cheatList.update();
				frame[0]++;
			}
			break;
		default:
			cheatList.update();
			frame[0]++;
			break;
		}
	}

	public void loadSprites() {
		releaseSprites();
		sprites = GameApp.loadBitmap(R.drawable.cheat);
		// releaseSprites nulls only this class's field, so CheatListScreen keeps pointing at the
		// recycled bitmap until the next load.
		CheatListScreen.sprites = sprites;
	}

	public void releaseSprites() {
		if (sprites != null) {
			sprites.recycle();
			sprites = null;
		}
		System.gc();
	}

	public void resume() {
		loadSprites();
	}

	public void pause() {
		releaseSprites();
	}

	public void reset() {
		CheatItemManager.loadAll();
		cheatList.init();
		setState(0, 0);
		showBackButton = false;
		visible = true;
	}

	public void restoreSprites() {
		loadSprites();
	}

	public void saveAndRelease() {
		CheatItemManager.saveAll();
		releaseSprites();
	}

}
