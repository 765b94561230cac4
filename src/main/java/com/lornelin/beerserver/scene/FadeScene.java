/*
 * Singleton full-screen colour fade. startFade splits the start and end colours into four channels
 * and precomputes a per-frame step. updateFade adds that step once per frame, and drawFade fills
 * the canvas while phase is 1. When the frames run out, the colour snaps to the target and the
 * fade resets to phase 0, or moves to phase 2 if finished has been cleared.
 */
package com.lornelin.beerserver.scene;

import android.graphics.Canvas;

import com.lornelin.beerserver.common.GameApp;

public class FadeScene extends BaseScene {
	
	private int phase;
	private int remainingFrames;
	private int[][] colors;
	public static boolean finished;
	public static FadeScene instance = new FadeScene();
	public FadeScene() {
		super();
		colors = new int[3][4];
	}
	public static void reset() {
		instance.phase = 0;
		instance.remainingFrames = 0;
	}
	public static void startFade(int fromColor, int toColor, int frames) {
		GameApp.splitColorBytes(fromColor, instance.colors[0]);
		GameApp.splitColorBytes(toColor,   instance.colors[1]);
		// The step is the integer-divided channel difference, so frames equal to 0 throws
		// ArithmeticException. Any remainder is made up by the final snap to the target.
		for (int j = 0; j < 4; j++)
			instance.colors[2][j] =
				(instance.colors[1][j] - instance.colors[0][j]) / frames;
		instance.phase = 1;
		instance.remainingFrames = frames;
		finished = true;
	}
	public static void drawFade(Canvas c) {
		instance.draw(c);
	}
	public static boolean isDone() {
		return instance.remainingFrames == 0;
	}
	public static void updateFade() {
		instance.update();
	}
	@Override
	public void draw(Canvas c) {
		switch (phase) {
		case 1:
			// Channels are held with 8 fractional bits, which the shifts remove before filling.
			c.drawARGB(	colors[0][0] >> 8,
						colors[0][1] >> 8,
						colors[0][2] >> 8,
						colors[0][3] >> 8);
			break;
		}
	}
	@Override
	public void update() {
		int j;
		switch (phase) {
		case 1:
			if (remainingFrames-- > 0) {
				for (j = 0; j < 4; j++)
					colors[0][j] += colors[2][j];
			} else {
				remainingFrames = 0;
				for (j = 0; j < 4; j++)
					colors[0][j] = colors[1][j];
				// startFade always sets finished, so a fade started there ends by resetting, which
				// stops drawing.
				if (finished)
					reset();
				else
					phase = 2;
			}
			break;
		}
	}
}
