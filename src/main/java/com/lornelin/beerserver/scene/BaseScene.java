/*
 * Base scene with three levels of state, frame counter and duration, a fixed-point position,
 * velocity and target, a z-order, a visibility flag and bounds. Its update and draw hooks do
 * nothing here and subclasses override them.
 */
package com.lornelin.beerserver.scene;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Comparator;

public class BaseScene {
	public int[] state, frame, duration;
	// fixed point, 8 fractional bits
	public int posX, posY;
	public int velocityX, velocityY;
	public int targetX, targetY;
	public int zOrder;
	public boolean visible;
	public Rect bounds;
	
	public static Comparator<BaseScene>zOrderComparator = new ZOrderComparator();
	
	public BaseScene() {
		state = new int[3];
		frame = new int[3];
		duration = new int[3];
		bounds = new Rect();
	}
	/**
	 * Clears state and frame for slot i and every deeper slot, then sets slot i. For example,
	 * setState(0, 1) zeroes all three levels and then sets state[0] to 1, leaving duration
	 * untouched.
	 */
	public void setState(int i, int newState) {
		int j;
		
		for (j = i; j < 3; j++) {
			state[j] = 0;
			frame[j] = 0;
		}
		state[i] = newState;
	}
	public void update() {
	}
	public void draw(Canvas c) {
	}
}
