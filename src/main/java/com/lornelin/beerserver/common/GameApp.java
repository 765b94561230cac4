/*
 * Static hub shared by the whole game: it holds the activity, app and device facts, the vibrator,
 * the pause flag and the loop task. init must run once with the activity before anything else,
 * since loadBitmap, getString and initAppInfo read the stored activity. It then readies the touch
 * queues and saved data and requests the splash scene as the first main mode, and only after that
 * starts the background loop thread.
 */
package com.lornelin.beerserver.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.lornelin.beerserver.R;
import com.lornelin.beerserver.data.SaveData;
import com.lornelin.beerserver.mode.Scenes;
import com.lornelin.menuelib.rev1.Ranking.RankingManager;

public class GameApp {
	
	public static Activity activity = null;
	public static boolean running = false;
	public static boolean paused = true;
	static Toast toast = null;
	static Handler handler = new ToastHandler();
	public static Runnable loopTask = new GameLoop();
	static final Runnable frameTask = new FrameTask();
    static Vibrator vibrator;
	public static String versionName;
	public static String packageName;
	public static boolean isDebuggable;
	public static String culture;
	public static String simCountryIso;
	public static boolean isFree;
	
	// touch functions

	public static int hitTestAny(Rect[] rects, MotionEvent[] events, int eventCount) {
		// Events are the outer loop, so the first event that lands in any rect decides, and among
		// rects the lowest index wins. Returns -1 when no event hits or eventCount is 0.
		int rectCount = rects.length;
		
		for (int e = 0; e < eventCount; e++) {
			int ex = (int)events[e].getX();
			int ey = (int)events[e].getY();
			
			for (int r = 0; r < rectCount; r++) {
				if (rects[r].contains(ex, ey)) {
					return r;
				}
			}
		}
		
		return -1;
	}

	public static boolean hitTestRect(Rect rect, MotionEvent[] events, int eventCount) {
		boolean hit = false;
		for (int e = 0; e < eventCount; e++) {
			int ex = (int)events[e].getX();
			int ey = (int)events[e].getY();

			if (rect.contains(ex, ey)) {
				hit = true;
				break;
			}
		}
		
		return hit;
	}

	/**
	 * Unpacks an 0xAARRGGBB int into rgba as alpha, red, green, blue, and then shifts each left 8
	 * bits: 0x80FF0000 gives {0x8000, 0xFF00, 0, 0}.
	 */
	public static void splitColorBytes(int color, int[] rgba) {
		//0xAARRGGBB
		rgba[0] = (color >> 24) & 0xFF;
		rgba[1] = (color >> 16) & 0xFF;
		rgba[2] = (color >>  8) & 0xFF;
		rgba[3] = (color >>  0) & 0xFF;
		for (int i = 0; i < 4; i++) { rgba[i] <<= 8; }
	}

	public static void init(Activity a) {
		activity = a;
		initAppInfo();
		
		vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
		
		//touch events
		TouchQueue.initQueues();
		
		//preferences
		SaveData.setActivity(activity);
		
		//set first mode
		ModeBase.requestMainmode(Scenes.splashScene);
		startLoopThread();
	}
	
	public static Bitmap loadBitmap(int resId) {
		return BitmapFactory.decodeResource(activity.getResources(), resId);
	}
	
	public static void stopSound() {
		SoundManager.stopBgm();
	}
	
	public static String getString(int id) {
		return activity.getResources().getString(id);
	}
	
	public static void initAppInfo() {
		packageName = activity.getPackageName();

		isFree = packageName.endsWith(".Free");
		
		PackageManager pm = activity.getPackageManager();
		try {
			// If either lookup throws, the exception is swallowed, which leaves isDebuggable false
			// and versionName null unless an earlier call set them.
			isDebuggable = (0 != (pm.getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_DEBUGGABLE));
			versionName = pm.getPackageInfo(packageName, 0).versionName;
		}
		catch (Exception ex) {
		}
		simCountryIso = ((TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
		
		culture = getString(R.string.culture);
	}
		
	public static void startLoopThread() {
		Thread t = new Thread(loopTask);
		// The loop only paces frames and posts work, so it runs at the lowest thread priority.
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	
	public static void onPause() {
		paused = true;
		Log.d("onPause", "paused");
		SoundManager.pauseBgm();

	}

	public static void onResume() {
		paused = false;
		Log.d("onResume", "resumed");
		SoundManager.startBgm();
	}
	
	public static void showRanking() {
		System.gc();
		paused = true;
		// Sets paused before handing control to the ranking screen, passing 1000 and slot 1 of the
		// saved values.
		RankingManager.startEntry(1000, SaveData.values[1]);
	}
	
	public static void showRankingList() {
		
		System.gc();
		paused = true;
		RankingManager.openRankingPage();
	}

	public static void showRankingDetail() {
		
		System.gc();
		paused = true;
		RankingManager.openUserPage();
	}
	
}
