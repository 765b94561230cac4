/*
 * Draws integers from a horizontal strip of digit sprites, where digit d sits d widths right of
 * the strip origin, after setDigitLayout has stored the strip geometry. The left-aligned and
 * centered variants work out the number's drawn width and delegate to drawDigitsEndingAt.
 */
package com.lornelin.beerserver.common;

import android.graphics.Canvas;

public class DigitDrawer {
	private static int digitBitmap;	// index of the sprite sheet
	private static int digitSrcX;
	private static int digitSrcY;
	private static int digitWidth;	// width of one digit
	private static int digitHeight;	// height of one digit
	public static int digitSpacing;	// horizontal step per digit

	public static void setDigitLayout(int image, int advance, int sx, int sy, int w, int h) {
		digitBitmap = image;
		digitSpacing = advance;
		digitSrcX = sx;
		digitSrcY = sy;
		digitWidth = w;
		digitHeight = h;
	}
	
	public static void drawDigitsEndingAt(Canvas c, int xend, int y, int value) {
		int x = xend - digitWidth;
		// Works from the least significant digit leftwards, and the do-while still draws a single
		// 0 for value 0. With xend 100, width 20 and spacing 18, 305 draws 5 at x 80, 0 at 62 and
		// 3 at 44.
		do {
			int sx = value % 10 * digitWidth;
			
			SpriteDrawer.drawSpritePaint(c, digitBitmap, x, y, digitSrcX + sx, digitSrcY, digitWidth, digitHeight, null);
			
			x -= digitSpacing;
			value /= 10;
		}
		while (value > 0);
	}

	public static void drawDigitsCentered(Canvas c, int x, int y, int value) {
		drawDigitsLeftAligned(c, x - (((Integer.toString(value).length() - 1) * digitSpacing + digitWidth) >> 1), y, value);
	}

	public static void drawDigitsLeftAligned(Canvas c, int x, int y, int value) {
		drawDigitsEndingAt(c, x + ((Integer.toString(value).length() - 1) * digitSpacing + digitWidth), y, value);
	}


}
