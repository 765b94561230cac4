/*
 * Draggable bottle arrow. A touch inside hitRect moves it from idle into a pull state. Each frame
 * of that state uses the downward drag, clamped to 0..80 pixels, to charge the launch scene and
 * drain the gauge, and rotates the arrow to match. A release settles the launch and returns the
 * arrow to idle. The arrow image is rendered once into a shared bitmap by prepareBitmap, which has
 * to run before draw.
 */
package com.lornelin.beerserver.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.lornelin.beerserver.common.SoundManager;
import com.lornelin.beerserver.common.SpriteDrawer;
import com.lornelin.beerserver.common.TouchQueue;

public class BottleScene extends BaseScene {
	static Bitmap arrowBitmap = Bitmap.createBitmap(104, 160, Bitmap.Config.ARGB_8888);
	public boolean touchEnabled;
	boolean dragging;
	
	double touchX, touchY;
	int pullDistance;
	double angle;
	int soundId;
	
	Matrix matrix = new Matrix();

	public static void prepareBitmap()
	{
		Canvas c = new Canvas(arrowBitmap);
		SpriteDrawer.drawSprite(c, 0, 0, 0, 0, 608, 104, 160);		
	}
	@Override
	public void draw(Canvas canvas) {
		matrix.reset();
		// Rotation pivots at (8,144) in the arrow bitmap, and the translation places that pivot at
		// the integer part of the fixed-point position.
		matrix.postRotate((float) Math.toDegrees(angle), 8, 144);
		matrix.postTranslate((posX>>8)-8, (posY>>8)-144);
		canvas.drawBitmap(arrowBitmap, matrix, null);
		SpriteDrawer.drawSprite(canvas, 0, 208, 204, 120, 672, 48, 96);		
	}
	@Override
	public void update() {
		MotionEvent e;

		switch (state[0])
		{
		case 0:
			// Only the most recent down event of the frame is tested against the hit rectangle.
			if (touchEnabled && TouchQueue.downCount > 0) {
				e = TouchQueue.downEvents[TouchQueue.downCount - 1];
				if (hitRect.contains((int) e.getX(), (int) e.getY())) {
					soundId = -1;
					dragging = true;
					touchX = e.getX();
					touchY = e.getY();
					setState(0, 1);
					return;
				}
			}
			break;
		case 1:
			// pullDistance still holds the value from the previous frame's event. A failed charge
			// clears dragging, but the scene returns to idle only when an event is processed
			// below.
			if (pullDistance > 0) {
				if (!SceneManager.launchScene.charge(pullDistance)) {
					dragging = false;
				} else {
					if (soundId == -1)
						soundId = SoundManager.playSound(4);
					// Every 16 frames the looping sound restarts: sound 6 once power reaches 70%
					// of maxCharge, otherwise sound 5.
					if ((frame[0] & 15) == 0) {
						SoundManager.stopSound(soundId);
						soundId = SoundManager.playSound(SceneManager.launchScene.power < LaunchScene.maxCharge*7/10 ? 5 : 6);
					}
				}
				SceneManager.gaugeScene.subtractGauge(pullDistance);
			}
			e = null;
			if (TouchQueue.snapshotCount > 0) 
				e = TouchQueue.snapshotEvents[TouchQueue.snapshotCount - 1];
			// An up event overrides the move snapshot and ends the drag.
			if (TouchQueue.upCount > 0) {
				e = TouchQueue.upEvents[TouchQueue.upCount - 1];
				dragging = false;
			}
			if (e != null) {
				pullDistance = (int) (e.getY() - touchY);
				if (pullDistance < 0)
					pullDistance = 0;
				if (pullDistance > 80)
					pullDistance = 80;
				// The angle grows linearly with the pull under integer division, so 80 pixels
				// gives 50 degrees and 40 gives 25.
				angle = Math.toRadians(0 + (pullDistance*50/80));
				if (!dragging) {
					SoundManager.stopSound(soundId);
					resetAngle();
					SceneManager.launchScene.settle();
					setState(0, 0);
				}
			}
			break;
		}
		frame[0]++;
	}
	static final Rect hitRect = new Rect(256, 80, 400, 224);
	public void resetAngle() {
		pullDistance = 0;
		angle = Math.toRadians(0);
	}
	public void start() {
		posX = 238 << 8;
		posY = 228 << 8;
		resetAngle();
		setState(0, 0);
		touchEnabled = true;
		dragging = false;
		visible = true;
	}
	public void stop() {
		touchEnabled = false;
		dragging = false;
	}
	public void hide() {
		visible = false;
	}
}
