/*
 * A transparent SurfaceView that shows the stored ad, refreshes it on a timer and opens its link
 * on touch. When the surface is created, a single-thread scheduler runs OpenXRefreshTask at a
 * fixed rate. Each successful request calls postInvalidate, and onDraw then crops the stored
 * bitmap to the configured banner size and copies the click URL into clickUrl. A touch-down
 * reports the click to the optional mediation listener and starts an ACTION_VIEW intent.
 * Destroying the surface shuts the scheduler down, so the next creation starts a new one.
 */
package com.brirovia.adlibs.openxad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.brirovia.adlibs.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressLint({ "DrawAllocation", "NewApi" })
public class OpenXAdView extends SurfaceView implements SurfaceHolder.Callback {

	private int bannerWidth;
	private int bannerHeight;
	public String clickUrl = null;
	private Bitmap bitmap;
	// Null means no refresh is running; surfaceCreated starts a scheduler only in that state.
	private ScheduledExecutorService scheduler = null;
	// Stays null unless setCustomListener is called, so every use checks for null.
	private CustomEventBannerListener listener;

	public OpenXAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// SurfaceViewの初期設定
		this.getHolder().addCallback(this);
		this.getHolder().setFormat(PixelFormat.TRANSLUCENT); 
		this.setZOrderOnTop(true);
		this.setBackgroundColor(Color.argb(0, 255, 255, 255));
		
		// 初期画像の高さを基にビューの高さを決める(最低150)。
		try {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.openxad_initialize);
			// The image is scaled to exactly 150x50, so its height is 50 and the branch below sets
			// bannerHeight to 150.
			bitmap = Bitmap.createScaledBitmap(bitmap, 150, 50, true);

			if (150 > bitmap.getHeight()) {
				bannerHeight = 150;
			} else {
				bannerHeight = bitmap.getHeight();
			}

		} catch (NullPointerException e) {
			// If the drawable cannot be decoded, bitmap is null and scaling throws, so the height
			// falls back to 150.
			bannerHeight = 150;
		}

		// WindowManagerでレイアウトの横ドットを取得する。
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// The width is the full display width in pixels, whatever the parent offers.
		bannerWidth = display.getWidth();
	}
	
	// Returns the larger of the width and height ratios, so the scaled screen size covers the
	// reference size both ways; for 640x100 against 320x50, 640/320 = 2 and 2*50 = 100 is not
	// below 100, so the result is 2.
	private float calcBitmapScale(int refWidth, int refHeight, int screenWidth, int screenHeight) {
		float multiple = (float) refWidth / screenWidth;
		if (multiple * screenHeight < refHeight) {
			multiple = (float) refHeight / screenHeight;
		}
		return multiple;
	}

	@Override
	public void onDraw (Canvas c) {
		// センタリングされる部分のbitmapを描画する。
		Paint mPaint = new Paint();
		float cx;
		float cy;
		// Worked case for 640x100: multier 2, ctx 640, cty 100, cw and ch 0, so the source rect is
		// (0,0,320,50) of the bitmap, stretched onto (0,0,640,100).
		float multier = calcBitmapScale(OpenXConfig.bannerWidth, OpenXConfig.bannerHeight, 320, 50);
		float ctx = 320 * multier;
		float cty = 50 * multier;
		float cw = ctx - OpenXConfig.bannerWidth;	// センタリングで余る横幅を算出。
		float ch = cty - OpenXConfig.bannerHeight;
		cx = cw / multier / 2;	// 倍率で割って元画像上の座標にし、2で割って中央に寄せる。
		cy = ch / multier / 2;
		Rect srcRect = new Rect((int) cx, (int) cy, (int)(cx + (OpenXConfig.bannerWidth / multier)), (int)(cy + (OpenXConfig.bannerHeight / multier)));
		RectF dstRectF = new RectF(0, 0, OpenXConfig.bannerWidth, OpenXConfig.bannerHeight);
		// Nothing is drawn until the store holds a click URL.
		if (OpenXAdStore.getClickText() != null ) {
			// URLの書き出し
			this.clickUrl = OpenXAdStore.getClickText().toString();

			// 画像の書き出し
			c.drawBitmap(OpenXAdStore.getBitmap(), srcRect, dstRectF, mPaint);
		}
    }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// バナーサイズを決定
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The parent's measure specs are overridden; the view always reports display width by
		// bannerHeight.
		this.setMeasuredDimension(bannerWidth, bannerHeight);
	}
	
	// 広告をクリックした際の処理
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		Uri uri;
		switch(motionEvent.getAction()) {
		// Only ACTION_DOWN opens the link, but returning true below consumes every touch action.
		case MotionEvent.ACTION_DOWN :
			if(this.clickUrl != null){
				if (listener!=null) {	// カスタムイベントなのでリスナはない可能性あり。
					try {
						listener.onClick();
						listener.onPresentScreen();
						listener.onLeaveApplication();
					} catch (Exception e2) {
					}
				}
				uri = Uri.parse(clickUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				this.getContext().startActivity(intent);
			}
			break;
		}
		return true;
	}
	
	public Runnable refreshTask = new OpenXRefreshTask(this);

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (scheduler == null) {
			scheduler = Executors.newSingleThreadScheduledExecutor();
			
			// A stored interval of 9999 or 0 falls back to OpenXConfig.refreshInterval (10000 ms
			// unless changed); any other value is the period in milliseconds, such as 15000 for
			// every 15 s. An initial delay of 0 starts a request at once.
			if(OpenXAdStore.getRefreshInterval() != 9999){
				if(OpenXAdStore.getRefreshInterval() == 0){
					this.scheduler.scheduleAtFixedRate(refreshTask, 0, OpenXConfig.refreshInterval, TimeUnit.MILLISECONDS);
				}else{
					this.scheduler.scheduleAtFixedRate(refreshTask, 0, OpenXAdStore.getRefreshInterval(), TimeUnit.MILLISECONDS);
				}
			} else {
				this.scheduler.scheduleAtFixedRate(refreshTask, 0, OpenXConfig.refreshInterval, TimeUnit.MILLISECONDS);
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// shutdown lets a run in progress finish and cancels later periodic runs; resetting to
		// null lets surfaceCreated start again.
		scheduler.shutdown();	// Thread終了。
		scheduler = null;
	}
	
	/**
	 * カスタムイベント用カスタムリスナ設定。
	 * @param listener リスナー
	 */
	public void setCustomListener(CustomEventBannerListener listener) {
		this.listener = listener;
	}
}
