/*
 * Two-level scene state machine. The static side holds one current main mode and switches to a
 * requested one lazily: requestMainmode only records the request, the next drawMain performs the
 * switch, and updateMain ticks the mode only once the switch has finished. Each instance also
 * keeps four nested levels of sub-state with timers, changed through deferred requestMode calls
 * applied at the start of each update.
 */
package com.lornelin.beerserver.common;

import android.graphics.Canvas;
import android.util.Log;

import com.lornelin.beerserver.scene.FadeScene;

public class ModeBase {
	
	static ModeBase	pendingMode = null;

	static ModeBase currentMode = null;
	
	static boolean modeReady = false;
	static boolean modeActive = false;
	
	protected int[] modeStates = new int[4];
	protected int[] modeTimers = new int[4];		

	public static synchronized void changeMainmodeIfRequested() {
		if (pendingMode != currentMode) {
			Log.d("ModeBase", "changeMainmodeIfRquested(" + pendingMode.toString() + ")");
			// Both flags drop so that updateMain skips and drawMain stops drawing until the new
			// mode is loaded and has had one update.
			modeReady = false;
			modeActive = false;
			
			if (currentMode != null) {
				currentMode.onLeave();
			}
			FadeScene.reset();
			currentMode = pendingMode;
			// Requesting and then applying (0, 0) right away zeroes every level's state and timer
			// before the new mode loads.
			currentMode.requestMode(0, 0);
			currentMode.changeModeIfRequested();
			currentMode.loadResources();
			currentMode.onEnter();
			

			Thread.yield();
			System.gc();
			
			modeReady = true;
		}
	}
	
	public static void drawMain(Canvas c) {
		changeMainmodeIfRequested();
		if (modeActive && currentMode == pendingMode) {
			currentMode.onDraw(c);
		}
	}

	public static void requestMainmode(ModeBase modeObject) {
		pendingMode = modeObject;
		Log.d("ModeBase", "requestMainmode(" + modeObject.toString() + ")");
	}
	
	public static void updateMain() {
		
		if (modeReady) {
			TouchQueue.processEvents();
			TouchQueue.tick();
			currentMode.changeModeIfRequested();
			currentMode.onUpdate();
			modeActive = true;
		}
	}
	
	public static void pauseMain() {
		if (currentMode != null) currentMode.onPause();
	}

	public static void resumeMain() {
		if (currentMode != null) currentMode.onResume();
	}

	public static void destroyMain() {
		if (currentMode != null) currentMode.onDestroy();
	}

	
	int requestedMode = -1;
	int requestedSubMode = -1;

	public void requestMode(int mode, int subMode) {
		requestedMode = mode;
		requestedSubMode = subMode;
		Log.d("ModeBase", "requestMode(" + requestedMode + "," + requestedSubMode + ")");
	}

	public void changeModeIfRequested() {
		// -1 in either field means no request is pending. A later requestMode made before this
		// runs replaces an earlier one.
		if (requestedMode != -1 && requestedSubMode != -1) {
			Log.d("ModeBase", "changeModeIfRequested(" + requestedMode + "," + requestedSubMode + ")");
			changeMode(requestedMode, requestedSubMode);
			requestedMode = -1;
			requestedSubMode = -1;
		}
	}
	
	public void changeMode(int mode, int subMode) {
		Log.d("ModeBase", "changeMode(" + mode + "," + subMode + ")");
		// changeMode(1, 2) sets level 1 to 2, zeroes its timer and clears levels 2 and 3, leaving
		// level 0 untouched. mode must be 0 to 3.
		modeStates[mode] = subMode;
		modeTimers[mode] = 0;
		// reset all deeper levels
		for (int i = mode + 1; i < 4; i++) {
			modeStates[i] = 0;
			modeTimers[i] = 0;
		}
		
		// Pending touches are dropped so input from the previous state does not act on the new
		// one.
		TouchQueue.resetQueues();
	}
	
	public void onUpdate() {
		//TODO: override
	}
	
	public void onDraw(Canvas c) {
		//TODO: override
	}

	public void onPause() {
		//TODO: override
	}

	public void onResume() {
		//TODO: override
	}

	public void onDestroy() {
		//TODO: override
	}

	public boolean loadResources() {
		//TODO: override
		return false;
	}

	public void onEnter() {
		//TODO: override
	}
	
	public void onLeave() {
		//TODO: override
	}
}
