/*
 * Surface view that renders the game on its own thread into a fixed 480x640 offscreen bitmap, then
 * scales that bitmap onto the surface, centered and with its aspect ratio kept. The thread starts
 * in surfaceCreated and is joined in surfaceDestroyed. Touches are mapped back into the same
 * 480x640 space before queueing, so game code never sees view pixels.
 */
package com.lornelin.beerserver.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MainView extends SurfaceView
	implements SurfaceHolder.Callback, Runnable {

	private boolean	running = false;
	private Thread	renderThread = null;
	private SurfaceHolder holder;

	Bitmap bufferBitmap = null;
	Canvas bufferCanvas = null;
	
	float offsetX;
	float offsetY;
	float scaleX;
	float scaleY;
	float drawWidth;
	float drawHeight;
	public MainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MainView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		holder = getHolder();
		holder.addCallback(this);
		setFocusable(true);
		requestFocus();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Inverse of the draw transform: on a 1080x1920 view the scale is 2.25 and offsetY is 240,
		// so a touch at (540, 1200) becomes (240, about 426.7).
		event.setLocation((event.getX() - offsetX) / scaleX, (event.getY() - offsetY) / scaleY);
		TouchQueue.addEvent(event);
		return true;
	}

	public void run() {
		long prev = 0;

		// fit the 480x640 virtual screen into the view, keeping the aspect ratio
		scaleX = getWidth() / 480f;
		scaleY = getHeight() / 640f;
		if (scaleX > scaleY) { scaleX = scaleY; } else { scaleY = scaleX; }
		drawWidth = 480f * scaleX;
		drawHeight = 640f * scaleY;
		offsetX = (getWidth() - drawWidth) / 2;
		offsetY = (getHeight() - drawHeight) / 2;

		Rect srcRect = new Rect(0, 0, 480, 640);
		Rect dstRect = new Rect((int)offsetX, (int)offsetY, (int)(offsetX + drawWidth), (int)(offsetY + drawHeight));

		// The buffer is rebuilt each time the surface is created, and the previous one is released
		// first.
		if (bufferBitmap != null) bufferBitmap.recycle();
		bufferBitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
		bufferCanvas = new Canvas(bufferBitmap);
		
		while (running) {
			long now = System.currentTimeMillis();
			long wait = now - prev;
			prev += wait;
			if (wait < 50L) {
				try {
					Thread.sleep(50L - wait);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			// Resets the clip each frame so clipping left by the previous frame's drawing does not
			// carry over.
			bufferCanvas.clipRect(0f, 0f, 480f, 640f, Region.Op.REPLACE);
			ModeBase.drawMain(bufferCanvas);
			
			Canvas canvas = holder.lockCanvas();
				if (canvas != null) {
					canvas.drawBitmap(bufferBitmap, srcRect, dstRect, null);
					holder.unlockCanvasAndPost(canvas);
				}
		}
	}
	

	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		running = true;
		renderThread = new Thread(this);
		renderThread.start();
	}

	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		running = false;
		try {
			// Waits for the render thread to leave its loop, so it stops locking the surface
			// before the surface goes away.
			renderThread.join();
		}
		catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}
}
