package com.lornelin.beerserver.common;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirovia.adlibs.openxad.OpenXAdStore;
import com.brirovia.adlibs.openxad.OpenXAdView;
import com.lornelin.beerserver.BeerServerActivity;
import com.lornelin.beerserver.R;
import com.lornelin.beerserver.data.SaveData;
import com.lornelin.beerserver.mode.GameScene;
import com.lornelin.menuelib.rev1.Ranking.EntryScoreActivity;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part around the game, as a phone would do it: launches BeerServerActivity, creates the
 * surfaces, lets time pass on the main looper, delivers touches and keys, and brings up the activities
 * the game starts (pausing and resuming the game around them, handing results back).
 */
public class Host {
	public final ActivityController<BeerServerActivity> controller;
	public final BeerServerActivity game;
	public final MainView view;
	public final OpenXAdView banner;
	public final List<Intent> opened = new ArrayList<Intent>();
	public ActivityController<EntryScoreActivity> entry;
	IntentForResult entryRequest;
	String lastToast;
	String lastBanner;

	Host() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.VIBRATE);
		// Each raw resource gets media info (1000 ms long, no preparation delay).
		// ShadowMediaPlayer fails on a data source it has no info for.
		for (Field f : R.raw.class.getFields()) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + f.getInt(null)),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		// a new process: no mode left from an earlier run
		ModeBase.currentMode = null;
		ModeBase.pendingMode = null;
		ModeBase.modeReady = false;
		ModeBase.modeActive = false;
		// setup drives create, start, resume and makes the activity visible.
		controller = Robolectric.buildActivity(BeerServerActivity.class).setup();
		game = controller.get();
		view = find(game.getWindow().getDecorView(), MainView.class);
		banner = find(game.getWindow().getDecorView(), OpenXAdView.class);
		// Robolectric creates no surfaces by itself, so the callbacks are fired here for both
		// views.
		surface(view, true);
		surface(banner, true);
	}

	public static Host launch() throws Exception {
		return new Host();
	}

	/** Launches the game and lets it pass the splash to the home screen. */
	public static Host launchHome() throws Exception {
		Host host = launch();
		// The splash gets up to 5 s to give way to the home screen.
		host.waitFor("HomeScene", 5000);
		host.step(300);
		return host;
	}

	/** Home button 0: into a round, with its first glass in place. */
	public void startRound() throws Exception {
		tap(60, 508);
		waitFor("GameScene", 3000);
		step(800);
	}

	/** Lets the round's 50 seconds be over at once. */
	public void endRound() throws Exception {
		// Moving the start back by 50 s lets the game see its time as up on the next frames.
		ReflectionHelpers.setStaticField(GameScene.class, "startTime", System.currentTimeMillis() - 50000);
		step(600);
	}

	/**
	 * Searches depth first and returns the first match, or null if there is none.
	 */
	static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The window system creating or destroying a SurfaceView's surface. */
	public static void surface(SurfaceView v, boolean created) {
		// Iterates over a copy so that a callback adding or removing callbacks does not disturb
		// the loop.
		for (SurfaceHolder.Callback c : new ArrayList<SurfaceHolder.Callback>(shadowOf(v).getFakeSurfaceHolder().getCallbacks())) {
			if (created) c.surfaceCreated(v.getHolder()); else c.surfaceDestroyed(v.getHolder());
		}
	}

	/** The window system showing the activity's window (Robolectric leaves it marked hidden). */
	public static void showWindow(Activity activity) {
		// These are hidden framework methods, reached by reflection.
		Object root = ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView(), "getViewRootImpl");
		ReflectionHelpers.callInstanceMethod(root, "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Lets ms of real time pass, running the main looper's work as it comes. */
	public void step(long ms) throws Exception {
		// Runs on real time because the game's own threads use the wall clock; the loop body
		// always runs at least once, even for 0 ms.
		long end = System.currentTimeMillis() + ms;
		do {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			// After each idle, activities the game started are handed on, so they open in step
			// with the game.
			handleStarted();
		} while (System.currentTimeMillis() < end);
	}

	public String mode() {
		return ModeBase.currentMode == null ? "none" : ModeBase.currentMode.getClass().getSimpleName();
	}

	public int[] states() {
		// Throws a NullPointerException when no mode is current.
		return ModeBase.currentMode.modeStates;
	}

	public void waitFor(String mode, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!mode.equals(mode()) && System.currentTimeMillis() < end) step(50);
	}

	void handleStarted() {
		IntentForResult started;
		// Drains every start request, not just one per step.
		while ((started = shadowOf(game).getNextStartedActivityForResult()) != null) {
			opened.add(started.intent);
			System.out.println("started: " + started.intent.toUri(0));
			// The game is paused before another activity takes the front, as on a device.
			controller.pause();
			if (started.intent.getComponent() != null
					&& EntryScoreActivity.class.getName().equals(started.intent.getComponent().getClassName())) {
				entryRequest = started;
				entry = Robolectric.buildActivity(EntryScoreActivity.class, started.intent).setup();
			} else {
				// the browser, mail or store app shows the page and the player comes back
				browse(started.intent);
				controller.resume();
			}
		}
		if (entry != null && entry.get().isFinishing()) {
			Activity a = entry.get();
			entry.pause().stop().destroy();
			entry = null;
			// Uses the activity saved in a, since entry is already null. The result is delivered
			// before the resume, in the order Android uses.
			shadowOf(game).callOnActivityResult(entryRequest.requestCode, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
			controller.resume();
		}
	}

	/** The browser: prints a page that a server of this machine serves. */
	static void browse(Intent intent) {
		// Only http pages are fetched; https, market and mailto intents just get recorded.
		if (intent.getData() == null || !"http".equals(intent.getData().getScheme())) return;
		try {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(intent.getDataString()).openConnection();
			// The timeouts keep step from hanging when no server is listening; failures are
			// printed, not thrown.
			c.setConnectTimeout(1000);
			c.setReadTimeout(2000);
			System.out.println("page: " + new String(c.getInputStream().readAllBytes(), "UTF-8").trim());
		} catch (Exception e) {
			System.out.println("page not reached: " + e);
		}
	}

	void touch(int action, float x, float y) {
		// The 480x640 game area is scaled to fit and centred. A 1080x1280 view gives s = 2 and ox
		// = 60, so game point (60,508) lands at (180,1016).
		float s = Math.min(view.getWidth() / 480f, view.getHeight() / 640f);
		float ox = (view.getWidth() - 480f * s) / 2;
		float oy = (view.getHeight() - 640f * s) / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * s + ox, y * s + oy, 0));
	}

	public void tap(int x, int y) throws Exception {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// The pause gives the game time to take the down before the up arrives.
		step(100);
		touch(MotionEvent.ACTION_UP, x, y);
		step(150);
	}

	/** Touches down at (x1,y1), moves to (x2,y2), holds for hold ms and lets go. */
	public void drag(int x1, int y1, int x2, int y2, long hold) throws Exception {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		step(100);
		// Moves in four even steps; y from 150 to 180 passes 157.5, 165, 172.5 and 180.
		for (int i = 1; i <= 4; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4f, y1 + (y2 - y1) * i / 4f);
			step(60);
		}
		step(hold);
		touch(MotionEvent.ACTION_UP, x2, y2);
		step(200);
	}

	public void back() throws Exception {
		// Back goes to the entry screen while it is open, otherwise to the game.
		Activity a = entry != null ? entry.get() : game;
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		step(200);
	}

	public void menu(int id) throws Exception {
		shadowOf(game).clickMenuItem(id);
		step(200);
	}

	public static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only a dialog still showing counts; a dismissed latest dialog gives null.
		return d != null && d.isShowing() ? d : null;
	}

	/** Presses a button of the shown AlertDialog: positive, negative or neutral. */
	public void dialogButton(String which) throws Exception {
		// Any other word presses the neutral button.
		int button = which.equals("positive") ? AlertDialog.BUTTON_POSITIVE
				: which.equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
		((AlertDialog) dialog()).getButton(button).performClick();
		step(200);
	}

	/** A view by its id name, in the entry activity or else in the shown dialog. */
	public View view(String idName) {
		int id = game.getResources().getIdentifier(idName, "id", game.getPackageName());
		View v = entry != null ? entry.get().findViewById(id) : null;
		// Throws a NullPointerException when the view is not in the entry screen and no dialog is
		// shown.
		return v != null ? v : dialog().findViewById(id);
	}

	public void click(String idName) throws Exception {
		view(idName).performClick();
		step(200);
	}

	public void type(String idName, String text) throws Exception {
		((TextView) view(idName)).setText(text);
		step(50);
	}

	public void shot(String file) throws Exception {
		save(view.bufferBitmap, file);
	}

	public static void save(Bitmap b, String file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The banner as the window would draw it. */
	public Bitmap drawBanner() {
		// createBitmap rejects a zero width or height, so an unlaid banner still gets a 1x1
		// bitmap.
		Bitmap b = Bitmap.createBitmap(Math.max(banner.getWidth(), 1), Math.max(banner.getHeight(), 1), Bitmap.Config.ARGB_8888);
		banner.draw(new Canvas(b));
		return b;
	}

	public void tapBanner() throws Exception {
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		step(100);
	}

	static void texts(View v, StringBuilder sb) {
		// Hidden views are skipped together with all their children.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" [").append(((TextView) v).getText()).append(']');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
		}
	}

	/** The state after a step: mode, its states, score, save data, dialog, toast, entry screen. */
	public String state() {
		StringBuilder sb = new StringBuilder("mode=" + mode());
		if (ModeBase.currentMode != null) sb.append(" states=").append(Arrays.toString(states()));
		sb.append(" score=").append(GameScene.score).append(" save=").append(Arrays.toString(SaveData.values));
		Dialog d = dialog();
		if (d != null) {
			sb.append("\n  dialog:");
			texts(d.getWindow().getDecorView(), sb);
		}
		String toast = ShadowToast.getTextOfLatestToast();
		// A toast is reported only when it differs from the one seen at the last call.
		if (toast != null && !toast.equals(lastToast)) sb.append("\n  toast: ").append(toast);
		lastToast = toast;
		if (entry != null) {
			sb.append("\n  entry screen:");
			texts(entry.get().getWindow().getDecorView(), sb);
		}
		CharSequence banner = OpenXAdStore.getClickText();
		if (banner != null && !banner.toString().equals(lastBanner)) sb.append("\n  banner ad: ").append(banner);
		lastBanner = banner == null ? null : banner.toString();
		if (game.isFinishing()) sb.append("\n  game finished");
		return sb.toString();
	}

	/** Stops the game's threads, as the process ending would. */
	public void stop() throws Exception {
		// The flag is cleared first, then the surfaces are destroyed; the sleep gives the threads
		// time to notice and exit.
		GameApp.running = false;
		surface(view, false);
		surface(banner, false);
		Thread.sleep(120);
	}
}
