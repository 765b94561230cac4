/*
 * Runs one throw through the states in state[0]. launch slides the sprite in over five frames (1);
 * it then waits (2) while charge adds power, or a tap flips it half a turn (5). Overflowing power
 * either keeps charging with cheat item 1 or starts a countdown (6). After the countdown, settle
 * ranks and scores the throw, holds ten frames (7) and slides the sprite out (3). Positions carry
 * 8 fractional bits.
 */
package com.lornelin.beerserver.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.lornelin.beerserver.common.SoundManager;
import com.lornelin.beerserver.common.SpriteDrawer;
import com.lornelin.beerserver.common.TouchQueue;
import com.lornelin.beerserver.mode.GameScene;
import com.lornelin.beerserver.cheat.CheatItemManager;

public class LaunchScene extends BaseScene {
	
	public static int maxCharge = 10000;
	public static int chargeTarget = 40;
	public static int blinkFrames = 20;

	public static int bitmapWidth = 176;
	public static int bitmapHeight = 256;

	public static int srcX = 0;
	public static int srcY = 0;
	public static int pivotX = 60;
	public static int pivotY = 128;
	public static int drawWidth = 128;
	public static int barHeight = 256;
	public static int barSrcX = 176;
	public static int barSrcY = 0;

	public static int dstWidth = 128;
	public static int dstHeight = 156;
	public static int rectX = 0;
	public static int rectY = 256;

	public static int shadowWidth = 96;
	public static int shadowHeight = 256;
	public static int shadowSrcX = 448;
	public static int shadowSrcY = 0;


	static Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
	
	boolean launched;
	
	double spin, endAngle, angle;
	int power, rank, flashFrames;
	boolean finishing;
	int countdown;
	float scale;
	boolean pending;
	Matrix matrix = new Matrix();
	Paint paint = new Paint();
	Rect srcRect = new Rect();
	Rect dstRect = new Rect();

	public static void prepareBitmap()
	{
		Canvas c = new Canvas(bitmap);
		SpriteDrawer.drawSprite(c, 0, 0, 0, srcX, srcY, bitmapWidth, bitmapHeight);
	}
	/**
	 * destX and destY go straight into fields that draw shifts right by 8, so they are in
	 * 1/256-pixel units.
	 */
	public void launch(int destX, int destY, float _scale, float _angle) {
		SoundManager.playSound(2);
		scale = _scale;
		targetX = destX;
		targetY = destY;
		// At scale 1 this is -116 << 8, so the 176-wide image spans x -176 to 0, just off-screen
		// left.
		posX = (int) (-scale*(bitmapWidth - pivotX)) << 8;
		posY = targetY;
		duration[0] = 5;
		velocityX = (targetX - posX)/duration[0];
		angle = _angle;
		power = 0;
		setState(0, 1);
		rank = -1;
		finishing = false;
		launched = true;
		visible = true;
		pending = false;
	}
	@Override
	public void draw(Canvas canvas) {
		int x = posX>>8;
		int y = posY>>8;
		float px = scale*pivotX;
		float py = scale*pivotY;
		matrix.reset();
		matrix.postScale(scale, scale);
		matrix.postRotate((float) angle, px, py);
		matrix.postTranslate(x - px, y - py);
		canvas.drawBitmap(bitmap, matrix, null);
		
		int s = (int) Math.abs(Math.sin(frame[0])*4);
		// The bar scales power onto 256 pixels, so 5000 gives 128; s trims 0 to 4 pixels off its
		// top as a shimmer.
		int h = barHeight*power/maxCharge;
		if (h > barHeight)
			h = barHeight;
		int top = barHeight - h;
		if (SceneManager.bottleScene.dragging)
			drawShadow(canvas);
		if (h - s > 0)
			SpriteDrawer.drawSprite(canvas, 0, x - pivotX, y - pivotY + top + s, barSrcX, barSrcY + top + s, drawWidth, h - s);
		if (finishing)
			drawBar(canvas, x, y);
		if (flashFrames > 0) {
			// Rank labels sit 40 rows apart in the sheet. Each elapsed blink frame lifts the label
			// by (2 - rank) * 2 pixels, so rank 3 drifts down instead, while its alpha fades from
			// 255.
			int offs = (2 - rank)<<1;
			int flash = flashFrames * 255 / blinkFrames;
			Paint paint = new Paint();
			paint.setColorFilter(new PorterDuffColorFilter(0xffffff | (flash << 24), PorterDuff.Mode.MULTIPLY));
			SpriteDrawer.drawSpritePaint(canvas, 0, 152, 384 - offs*(blinkFrames - flashFrames), 128, 256 + rank*40, 176, 40, paint);
		}
	}
	public void drawBar(Canvas canvas, int centerX, int centerY)
	{
		// At countdown 10 of 40, p is 0.25, height 39 and offset 15; at 40 the bar is full height
		// 156 with no offset.
		double p = (double) countdown/chargeTarget;
		int n = (int)(dstHeight * p);
		if (n > dstHeight)
			n = dstHeight;
		int y = (int)((1 - (p > 1 ? 1 : p) )*20);

		int x = centerX - pivotX;
		y += centerY - pivotY;
		srcRect.set(rectX, rectY, rectX+dstWidth, rectY+dstHeight);
		dstRect.set(x, y, x+dstWidth, y + n);
		canvas.drawBitmap(SpriteDrawer.bitmaps[0], srcRect, dstRect, null);
	}
	public boolean charge(int dist) {
		boolean ret = false;
	
		// Power builds only while waiting and upright, and dist 95 adds 450 while any dist under
		// 10 adds nothing. Returns false outside state 2 or when overflow ends charging.
		if (state[0] == 2) {
			if ((int) angle == 0) {
				power += (dist/10)*50;
				if (power > maxCharge) {
					power = maxCharge;
					// Owning cheat item 1 consumes it once and keeps charging with power pinned at
					// the maximum; otherwise overflow starts the finish countdown.
					if (CheatItemManager.isOwned(1)
							|| pending)
					{
						if (!pending)
							pending = CheatItemManager.consumeItem(1);
						ret = true;
					} else
						startFinish();
				} else
					ret = true;
			} else
				ret = true;
		}
		return ret;
	}
	@Override
	public void update() {
		MotionEvent e;

		switch (state[0]) {
		case 0:
			break;
		case 1:
			posX += velocityX;
			if (frame[0] >= duration[0]) {
				posX = targetX;
				setState(0, 2);
				return;
			}
			break;
		case 2:
			if (power == 0) {
				if (TouchQueue.downCount > 0) {
					e = TouchQueue.downEvents[TouchQueue.downCount - 1];
					// A tap within 64 pixels across and 112 down of the sprite, taken only before
					// any power is built, starts the flip.
					if (Math.abs(e.getX() - (posX>>8)) < 64 && Math.abs(e.getY() - (posY>>8)) < 112) {
						targetY = posY;
						velocityY = -20 * (1 << 8);
						endAngle = angle + 180;
						spin = 30;
						setState(0, 5);
						return;
					}
				}
			}
			break;
		case 3:
			posX += velocityX;
			if (frame[0] >= duration[0]) {
				rank = -1;
				visible = false;
				return;
			}
			break;
		case 5:
			// flip: jump up and spin half a turn
			posY += velocityY;
			// Gravity of 384 per frame pulls back the initial -5120 velocity, and spin grows by 2
			// to the power of frame, so the half turn speeds up quickly.
			velocityY += 96 * (1 << 2);
			if (posY > targetY)
				posY = targetY;
			angle = angle + spin;
			spin += (1 << frame[0]);
			if (angle > endAngle) {
				posY = targetY;
				angle = endAngle;
				// From angle 0 the flip ends at 180, where charge no longer adds power.
				angle = (int) angle % 360;
				setState(0, 2);
				return;
 			}
			break;
		case 6:
			if (countdown >= chargeTarget) {
				settle();
				return;
			}
			break;
		case 7:
			if (frame[0] >= duration[0]) {
				setState(0, 3);
				return;
			}
			break;
		}
		if (flashFrames > 0)
			flashFrames--;
		if (finishing)
			countdown++;
		frame[0]++;
	}
	public void drawShadow(Canvas canvas)
	{
		// With pullDistance 80 the width swings between about 76 and 96; at 180 degrees or more
		// only a 32-pixel-tall shadow shows.
		int w = (int)((shadowWidth
				*(SceneManager.bottleScene.pullDistance)/80
				*(90+Math.sin(frame[0]) * 10))/100);
		int h = angle >= 180 ? 32 : shadowHeight;
		
		srcRect.set(shadowSrcX, shadowSrcY, shadowSrcX + shadowWidth, shadowSrcY + shadowHeight);
		dstRect.set(240 - (w>>1), 292, 240 + (w>>1), h + 292);
		canvas.drawBitmap(SpriteDrawer.bitmaps[0], srcRect, dstRect, null);
	}
	public void settle() {
		if (!launched)
			return;
		launched = false;
		// Power as a percent picks the multiplier: over 95 gives x4, over 85 x3, over 70 x2, else
		// x1, plus power/100 when nonzero. An overflowed or empty throw scores 0. Power 9000 gives
		// 27090.
		rank = power*100/maxCharge;
		if(rank > 95) {
			rank = 0;
		} else if (rank > 85) {
			rank = 1;
		} else if (rank > 70) {
			rank = 2;
		} else {
			rank = -1;
		}
		if (finishing || power == 0)
			rank = 3;
		int score = power;
		switch (rank) {
		case 0:
			score *= 4;
			break;
		case 1:
			score *= 3;
			break;
		case 2:
			score *= 2;
			break;
		case 3:
			score = 0;
			break;
		}
		if (score > 0)
			score += power/100;
		if(rank != -1) {
			flashFrames = blinkFrames;
		}
		GameScene.score += score;
		if (GameScene.score >= 999999999)
			GameScene.score = 999999999;
		duration[0] = 10;
		setState(0, 7);
		if (pending) {
			pending = false;
		}
	}
	public void startFinish() {
		finishing = true;
		countdown = 10;
		setState(0, 6);
	}
}
