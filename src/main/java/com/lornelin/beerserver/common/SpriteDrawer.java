/*
 * Keeps three shared bitmaps in a static array and copies rectangles from them onto a canvas.
 * loadBitmaps must run before any draw: it decodes two drawable resources into slots 0 and 1,
 * keeps the 480x640 ARGB_8888 offscreen bitmap in slot 2 across reloads, wraps it in bufferCanvas,
 * and sets the glyph and digit layouts. All draw calls reuse the same two static Rect objects, so
 * draws should not run concurrently.
 */
package com.lornelin.beerserver.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lornelin.beerserver.R;

public class SpriteDrawer {
	public static Bitmap[] bitmaps = new Bitmap[3];
	public static Canvas bufferCanvas = null;
	
	public static Paint paint = new Paint();
	static Rect srcRect = new Rect();
	static Rect dstRect = new Rect();

	public static void recycleBitmaps() {
		// Only slots 0 and 1 are recycled; slot 2 survives so loadBitmaps can reuse it, while
		// bufferCanvas is dropped and rebuilt.
		for (int i = 0; i < 2; i++) {
			if (bitmaps[i] != null) {
				bitmaps[i].recycle();
				bitmaps[i] = null;
			}
		}
		bufferCanvas = null;
		System.gc();
	}
	
	public static void loadBitmaps(Resources res) {
		recycleBitmaps();
		bitmaps[0] = BitmapFactory.decodeResource(res, R.drawable.com);       
		bitmaps[1] = BitmapFactory.decodeResource(res, R.drawable.title);
		
		if (bitmaps[2] == null) {
			bitmaps[2] = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
		}
		bufferCanvas = new Canvas(bitmaps[2]);
		
		BitmapFont.setGlyphLayout(0, 18, 0, 976, 16, 24);
		DigitDrawer.setDigitLayout(0, 30, 0, 944, 32, 32);
	}


	public static void drawSprite(Canvas c, int bmp, int x, int y, int sx, int sy, int sw, int sh) {
		drawSpritePaint(c, bmp, x, y, sx, sy, sw, sh, null);
	}

	public static void drawSpritePaint(Canvas c, int bmp, int x, int y, int sx, int sy, int sw, int sh, Paint p) {
		// Source and destination share the same width and height, so the copy is 1:1 with no
		// scaling; sx=16, sw=32 gives a source span of 16 to 48.
		srcRect.set(sx, sy, sx + sw, sy + sh);
		dstRect.set(x, y, x + sw, y + sh);
		c.drawBitmap(bitmaps[bmp], srcRect, dstRect, p);
	}

	public static void drawBitmapSprite(Canvas c, Bitmap b, int x, int y, int sx, int sy, int sw, int sh, Paint p) {
		srcRect.set(sx, sy, sx + sw, sy + sh);
		dstRect.set(x, y, x + sw, y + sh);
		c.drawBitmap(b, srcRect, dstRect, p);
	}
}
