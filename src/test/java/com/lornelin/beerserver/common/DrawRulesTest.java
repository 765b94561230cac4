/*
 * Checks how TouchQueue splits queued MotionEvents into down, up and snapshot counts plus movement
 * deltas. It also checks where DigitDrawer and BitmapFont cut each glyph from the sprite sheet and
 * where they place it, using a Canvas that records rectangles instead of drawing pixels.
 */
package com.lornelin.beerserver.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** TouchQueue's sorting of events, and where DigitDrawer and BitmapFont cut and place their glyphs. */
@RunWith(RobolectricTestRunner.class)
public class DrawRulesTest {

	@Test
	public void touchQueueSortsDownsUpsAndMoves() {
		TouchQueue.initQueues();
		TouchQueue.addEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		TouchQueue.addEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 15, 30, 0));
		TouchQueue.addEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 15, 30, 0));
		TouchQueue.processEvents();
		assertEquals(3, TouchQueue.snapshotCount);
		assertEquals(1, TouchQueue.downCount);
		assertEquals(20f, TouchQueue.downEvents[0].getY(), 0);
		assertEquals(1, TouchQueue.upCount);
		// The deltas come from the down at (10,20) and the later position (15,30): 15 - 10 = 5 and
		// 30 - 20 = 10.
		assertEquals(5, TouchQueue.deltaX);
		assertEquals(10, TouchQueue.deltaY);
		// The up is the last event, so touching is false after processing.
		assertFalse(TouchQueue.touching);
		TouchQueue.processEvents();
		// A second call with nothing added finds zero of every kind.
		assertEquals("events are taken once", 0, TouchQueue.downCount + TouchQueue.upCount + TouchQueue.snapshotCount);
		for (int i = 0; i < 70; i++) TouchQueue.addEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, i, i, 0));
		TouchQueue.processEvents();
		// Seventy downs go in but only 64 are reported, so the six extra are dropped.
		assertEquals("the queue holds 64", 64, TouchQueue.downCount);
	}

	/**
	 * Records each drawBitmap call as source top-left -> destination top-left, so the tests
	 * compare the cut and the placement without looking at pixels.
	 */
	static class SpriteCanvas extends Canvas {
		final List<String> sprites = new ArrayList<String>();

		@Override
		public void drawBitmap(Bitmap b, Rect src, Rect dst, Paint p) {
			sprites.add(src.left + "," + src.top + "->" + dst.left + "," + dst.top);
		}
	}

	@Test
	public void digitsAndGlyphsAreCutAndPlacedByValue() {
		// loadBitmaps runs first so the drawers have a sprite sheet to cut from.
		SpriteDrawer.loadBitmaps(RuntimeEnvironment.getApplication().getResources());
		SpriteCanvas c = new SpriteCanvas();
		DigitDrawer.drawDigitsEndingAt(c, 100, 10, 305);
		// Digit d is cut at x = 32*d, y 944, and digits are drawn from the last one leftward: 5
		// lands at 100 - 32 = 68, and each earlier digit 30 px further left, at 38 and then 8.
		assertEquals("[160,944->68,10, 0,944->38,10, 96,944->8,10]", c.sprites.toString());
		c.sprites.clear();
		DigitDrawer.drawDigitsCentered(c, 240, 10, 42);
		// For 42, the pair spans 209 to 239 + 32 = 271, which is 62 px wide with its middle at
		// 240.
		assertEquals("[64,944->239,10, 128,944->209,10]", c.sprites.toString());
		c.sprites.clear();
		DigitDrawer.drawDigitsLeftAligned(c, 8, 10, 7);
		// A lone 7 is cut at 7*32 = 224 and its left edge sits at x 8.
		assertEquals("[224,944->8,10]", c.sprites.toString());
		c.sprites.clear();
		BitmapFont.drawTextCentered(c, 240, 24, "A~", 6);
		// The two glyphs are placed 18 px apart, at 223 and 241, around x 240.
		assertEquals("[528,976->223,24, 480,1000->241,24]", c.sprites.toString());
	}
}
