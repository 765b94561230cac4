/*
 * Draws strings from a sprite sheet of fixed-size glyphs laid out in rows of 64, starting at the
 * space character. setGlyphLayout must be called first, because measureWidth, drawText and
 * drawTextCentered all read the sheet, source origin, glyph size and per-character advance from
 * the shared static fields it sets. Each glyph is blitted through SpriteDrawer with one reused
 * Paint.
 */
package com.lornelin.beerserver.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;

public class BitmapFont {
	private static int glyphBitmap;	// index of the sprite sheet
	private static int glyphSrcX;
	private static int glyphSrcY;
	private static int glyphWidth;	// width of one glyph
	private static int glyphHeight;	// height of one glyph
	public static int charAdvance;	// horizontal step per character
	
	public static int color = 0xFF8E6E34;
	
	private static int shadowOffset = 12;
	private static int outlineWidth = 5;

	private static Paint textPaint = new Paint();
	private static RectF glyphDstRect = new RectF();
	
	private static PorterDuffColorFilter[] colorFilters = {
		new PorterDuffColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY),
		new PorterDuffColorFilter(0xFFE0E0E0, PorterDuff.Mode.MULTIPLY),
		new PorterDuffColorFilter(0xFFA0A0A0, PorterDuff.Mode.MULTIPLY),
		new PorterDuffColorFilter(0xFF808080, PorterDuff.Mode.MULTIPLY),
		new PorterDuffColorFilter(0xFF404040, PorterDuff.Mode.MULTIPLY),
		new PorterDuffColorFilter(0xFF202020, PorterDuff.Mode.MULTIPLY),
		new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.SRC_IN),
		new PorterDuffColorFilter(0xFFFEEF48, PorterDuff.Mode.MULTIPLY),
		new PorterDuffColorFilter(0xFFE8E8E8, PorterDuff.Mode.MULTIPLY),
		new PorterDuffColorFilter(0xFFCDA725, PorterDuff.Mode.MULTIPLY),
		new PorterDuffColorFilter(0xFFFF0000, PorterDuff.Mode.MULTIPLY),
	};
	
	/**
	 * Width runs from the left edge of the first glyph to the right edge of the last: with advance
	 * 20 and glyph width 24, "ABC" gives 2*20+24 = 64. An empty string yields glyphWidth -
	 * charAdvance.
	 */
	public static int measureWidth(String string) {
		return (string.length() - 1) * charAdvance + glyphWidth;
	}
	
	public static void setGlyphLayout(int bitmap, int advance, int sx, int sy, int w, int h) {
		glyphBitmap = bitmap;
		charAdvance = advance;
		glyphSrcX = sx;
		glyphSrcY = sy;
		glyphWidth = w;
		glyphHeight = h;
	}
	
	public static void drawText(Canvas c, int x, int y, String string, int type) {
		int n = string.length();
		
		// Clears any filter or flags left on the shared Paint before drawing.
		textPaint.reset();
		for (int i = 0; i < n; i++) {
			// glyphs start at the space character, 64 per row in the sheet
			int index = string.charAt(i) - 32;
			// The low six bits of the index pick the column and the remaining bits the row: 'A'
			// (65) gives index 33, so column 33, row 0.
			int sx = glyphSrcX + (glyphWidth * (index & 0x3F));
			int sy = glyphSrcY + (glyphHeight * (index >> 6));
			SpriteDrawer.drawSpritePaint(c, glyphBitmap, x, y, sx, sy, glyphWidth, glyphHeight, textPaint);
			x += charAdvance;
		}
		
		textPaint.setColorFilter(null);
	}

	public static void drawTextCentered(Canvas c, int x, int y, String string, int type) {
		x -= measureWidth(string) >> 1;
		drawText(c, x, y, string, type);
	}

}
