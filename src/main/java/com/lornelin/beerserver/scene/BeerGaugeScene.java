/*
 * Holds a beer level in the static gauge, full at 160000 and clamped at 0 by subtractGauge, and
 * draws it as a column with a bobbing foam cap.
 */
package com.lornelin.beerserver.scene;

import android.graphics.Canvas;

import com.lornelin.beerserver.LayoutConstants;
import com.lornelin.beerserver.common.SpriteDrawer;

public class BeerGaugeScene extends BaseScene {
	public static int gauge;
	public void init() {
		Canvas canvas = SpriteDrawer.bufferCanvas;
		
		SpriteDrawer.drawSprite(canvas, 0,  0, 0, LayoutConstants.initialX, LayoutConstants.initialY, 480, 640);
		SpriteDrawer.drawSprite(canvas, 0, 285, 96, 576, 640, 72, 200);
		gauge = 160000;
		visible = true;
	}
	public void subtractGauge(int amount) {
		gauge -= amount;
		if (gauge < 0)
			gauge = 0;
	}
	@Override
	public void draw(Canvas canvas) {
		// Maps 0..160000 onto 0..149 pixels: gauge 80000 gives height 74 and top 126 to 128 as the
		// sine adds up to 2.
		int height = gauge*149/160000;
		int top = (int) (51+(149-height+Math.abs(Math.sin(frame[0]/60.0)*2)));
		SpriteDrawer.drawSprite(canvas, 0, 286, 96+top, 664, 640+top, 72, height);
		SpriteDrawer.drawSprite(canvas, 0, 285, 96+top-16, 752, 640, 72, 32);
	}
	@Override
	public void update() {
		frame[0]++;
	}
}
