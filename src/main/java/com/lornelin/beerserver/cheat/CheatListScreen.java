/*
 * Shows a panel of four item slots that slides in from the right and then waits for taps on those
 * slots. init lays out fixed tap rectangles and starts the slide in state 2. update moves posX
 * each frame until it reaches the target, then switches to state 1. In state 1, draw adds the slot
 * buttons and update maps a tapped slot to an item offset by firstItemIndex.
 */
package com.lornelin.beerserver.cheat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.lornelin.beerserver.common.BitmapFont;
import com.lornelin.beerserver.common.GameApp;
import com.lornelin.beerserver.common.SpriteDrawer;
import com.lornelin.beerserver.common.TouchQueue;
import com.lornelin.beerserver.scene.BaseScene;

public class CheatListScreen extends BaseScene {

	/**
	 * Tap rectangles in screen pixels, filled by init and shared by draw and update; they stay
	 * fixed and do not move with the panel.
	 */
	public static Rect itemSlots[] = new Rect[4];

	public static Bitmap sprites;

	int firstItemIndex;

	CheatItem selectedItem;

	int panelOffsetX;

	int animFrames;

	public void init() {
		for (int i = 0; i < 4; i++) {
			// Even i fill the top row and odd i the bottom: i=0 at (88,272), i=1 at (88,489), i=2
			// at (280,272), i=3 at (280,489), each 128x40.
			final int x = 88 + 192 * (i / 2);
			final int y = ((i + 1) % 2 == 0) ? (489) : (272);
			itemSlots[i] = new Rect(x, y, x + 128, y + 40);
		}
		// Positions are in 1/256 pixels, so 122880 starts the panel at x=480 and 20480 ends it at
		// x=80.
		posX = 122880;
		posY = 30720;
		targetX = 20480;
		targetY = 30720;

		animFrames = 20;
		// (20480-122880)/20 = -5120, a 20-pixel move left per frame; twenty such steps land
		// exactly on targetX.
		velocityX = (targetX - posX) / animFrames;
		setState(0, 2);

		firstItemIndex = 0;
		selectedItem = null;

		visible = true;
	}

	public CheatListScreen() {
	}

	@Override
	public void draw(Canvas canvas) {
		// positions are fixed-point with 8 fractional bits
		final int x = posX >> 8;
		final int y = posY >> 8;
		if (state[0] != 4) {
			final int pitch = BitmapFont.charAdvance;
			// The font's advance is shared state, so it is set to 12 only for the counts and
			// restored once the panel is drawn.
			BitmapFont.charAdvance = 12;

			final int itemSlotWidth = 192;
			int itemIndex = firstItemIndex;
			int itemY = y + 8;
			for (int i = 0; i < 4; i++) {
				final int xx = x + 8 + (i / 2) * itemSlotWidth + panelOffsetX;
				final int yy = (i + 1) % 2 == 0 ? (itemY + 217) : (itemY);

				CheatItem item = CheatItemManager.findById(itemIndex);
				if (item != null) {
					// The sheet holds 8 icons of 128 pixels per row, so item 9 is cut from
					// (128,128).
					SpriteDrawer.drawBitmapSprite(canvas, sprites, xx, yy, 128 * (itemIndex % 8), 128 * (itemIndex / 8), 128, 128, null);
					if (item.maxCount > 1) {
						// Only items with maxCount above 1 show a number: the owned count, or the
						// maximum while not yet owned.
						BitmapFont.drawText(canvas, xx + 12, yy + 8, Integer.toString(item.owned ? item.count : item.maxCount), 0);
					}
					if (item.owned) {
						SpriteDrawer.drawBitmapSprite(canvas, sprites, xx, yy, 128, 768, 128, 128, null);
					}
				} else {
					SpriteDrawer.drawBitmapSprite(canvas, sprites, xx, yy, 0, 768, 128, 128, null);
				}
				itemIndex += 1;
			}

			// ボタンを描画
			for (int i = 0; i < 4; i++) {
				final int xx = x + (i / 2) * itemSlotWidth + panelOffsetX;
				final int yy = (i + 1) % 2 == 0 ? (y + 217) : y;
				// Button frames are 144 pixels square and start 8 pixels left of and above their
				// icons.
				SpriteDrawer.drawBitmapSprite(canvas, sprites, xx, yy, 880, 776, 144, 144, null);
			}

			BitmapFont.charAdvance = pitch;
		}

		switch (state[0]) {
		case 1:
			int itemIndex = firstItemIndex;
			for (int i = 0; i < 4; i++) {
				CheatItem item = CheatItemManager.getItemAt(itemIndex);
				// The panel looks items up with findById, but the slot buttons use getItemAt; an
				// existing unowned item gets the (896,736) button and anything else gets the
				// (896,696) one.
				if (item != null && !item.owned) {
					SpriteDrawer.drawBitmapSprite(canvas, sprites, itemSlots[i].left, itemSlots[i].top, 896, 736, 128, 40, null);
				} else {
					SpriteDrawer.drawBitmapSprite(canvas, sprites, itemSlots[i].left, itemSlots[i].top, 896, 696, 128, 40, null);
				}
				itemIndex += 1;
			}
			break;
		}

	}

	@Override
	public void update() {
		switch (state[0]) {
		case 1: {
			// タッチイベントを調べる
			int buttonHit = GameApp.hitTestAny(itemSlots, TouchQueue.downEvents, TouchQueue.downCount);
			if (buttonHit != -1) {
				selectedItem = CheatItemManager.getItemAt(buttonHit + firstItemIndex);
				if (selectedItem != null && selectedItem.owned) {
				}
			}
			
			break;
		}
		case 2:
			// position+=velocity
			posX += velocityX;
			// On reaching the frame limit the position snaps to the target, which absorbs any
			// rounding from the integer velocity, and the return skips the frame increment below.
			if (frame[0] >= animFrames) {
				posX = targetX;
				// 待機状態に移行
				setState(0, 1);
				return;
			}
			break;
		default:
			break;
		}

		// カウンターをインクリメント
		frame[0]++;
	}
}
