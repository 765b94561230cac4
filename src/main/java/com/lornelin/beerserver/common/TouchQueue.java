/*
 * Hands touch input to the game's update step through fixed pools of 64 reusable MotionEvent
 * slots. addEvent copies action and position into the raw pool under a lock. processEvents copies
 * those into the snapshot under the same lock and empties the raw pool, then sorts the snapshot
 * into down and up lists and updates the shared touch position and drag delta. initQueues must run
 * before addEvent, because the slots start null.
 */
package com.lornelin.beerserver.common;

import android.view.MotionEvent;

public class TouchQueue {

	static boolean touching;
	static int touchX, touchY;
	static int deltaX, deltaY;
	static boolean dirty;

	static MotionEvent[] rawEvents = new MotionEvent[64];
	static int rawCount = 0;

	public static MotionEvent[] snapshotEvents = new MotionEvent[64];
	public static int snapshotCount = 0;

	public static MotionEvent[] downEvents = new MotionEvent[64];
	public static int downCount = 0;

	public static MotionEvent[] upEvents = new MotionEvent[64];
	public static int upCount = 0;
	
	public static void initQueues() {
		for (int i = 0; i < 64; i++) {
			rawEvents[i] = MotionEvent.obtain(0, 0, 0, 0, 0, 0);
			snapshotEvents[i] = MotionEvent.obtain(0, 0, 0, 0, 0, 0);
			downEvents[i] = MotionEvent.obtain(0, 0, 0, 0, 0, 0);
			upEvents[i] = MotionEvent.obtain(0, 0, 0, 0, 0, 0);
		}
		resetQueues();
	}
	
	public static void addEvent(MotionEvent event) {
		synchronized (rawEvents) {
			// Events past the 64th pending one are dropped until processEvents empties the pool.
			if (rawCount < 64) {
				MotionEvent e = rawEvents[rawCount++];
				e.setAction(event.getAction());
				e.setLocation(event.getX(), event.getY());
			}
		}
	}
	
	public static void resetQueues() {
		synchronized (rawEvents) {
			rawCount = 0;
		}
		snapshotCount = 0;
		dirty = false;
	}

	public static void processEvents() {
		// copy the pending events under the lock, then sort them out
		synchronized (rawEvents) {
			snapshotCount = rawCount;
			for (int i = 0; i < snapshotCount; i++) {
				MotionEvent raw = rawEvents[i];
				MotionEvent snapshot = snapshotEvents[i];
				snapshot.setAction(raw.getAction());
				snapshot.setLocation(raw.getX(), raw.getY());
			}
			rawCount = 0;
		}

		downCount = 0;
		upCount = 0;
		for (int i = 0; i < snapshotCount; i++) {
			MotionEvent e = snapshotEvents[i];
			int action = e.getAction();
			float x = e.getX();
			float y = e.getY();

			// Only exact DOWN, UP and MOVE actions count, and all others are ignored. A down at
			// (100, 200) followed by a move to (110, 195) gives delta (10, -5).
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				e = downEvents[downCount++];
				e.setAction(action);
				e.setLocation(x, y);
				touching = true;
				touchX = (int)x;
				touchY = (int)y;
				deltaX = 0;
				deltaY = 0;
				break;
				
			case MotionEvent.ACTION_UP:
				e = upEvents[upCount++];
				e.setAction(action);
				e.setLocation(x, y);
				touching = false;
				break;
			
			case MotionEvent.ACTION_MOVE:
				deltaX = (int)x - touchX;
				deltaY = (int)y - touchY;
				touchX = (int)x;
				touchY = (int)y;
				break;
			}
		}
	}


	public static void tick() {
	}
	
}
