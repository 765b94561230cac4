/*
 * Runs each library's public entry under Robolectric the way its caller would, and prints what
 * comes back instead of asserting. Tests that use a local server start it first and call
 * Servers.stop in a finally block, so a failure still shuts it down. Tests that wait on
 * asynchronous work call idle, which lets real time pass and drains the main looper so callbacks
 * queued there actually run. PrintingListener stands in for the mediation side of the banner
 * plug-ins.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.WindowManager;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;

import com.brirovia.adlibs.admob.AdMob;
import com.lornelin.beerserver.common.Host;
import com.nordelin.ads.AdManager;
import com.nordelin.ads.ErrorCode;
import com.dortara.effect.EffectParams;
import com.dortara.effect.EffectParamsBuilder;
import com.google.android.gms.a.a.a.a;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.brirovia.adlibs.admob.CustomEventOpenX;
import com.google.android.gms.ads.AdListener;

import java.time.Duration;

import jp.co.privonia.gnadsdk.banner.GNAdMediationAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.AdServer;
import standin.OpenXServer;
import standin.Servers;

/**
 * One short example per library with a public entry, each doing its caller's part (AdMob mediation,
 * an app) and printing what comes back. Run one with mvn -q test -Dtest=Examples#NAME.
 */
@RunWith(RobolectricTestRunner.class)
public class Examples {
	/**
	 * JUnit makes a new instance for each test method, so each test gets a freshly created,
	 * started and resumed activity.
	 */
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Loops until ms of wall-clock time have passed, sleeping 20 ms at a time so other threads can
	 * work, then runs whatever they queued on the main looper. For example, idle(1500) makes about
	 * 75 rounds.
	 */
	static void idle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** AdMob mediation's part for a banner plug-in: a listener that prints. */
	static class PrintingListener implements CustomEventBannerListener {
		/**
		 * Each callback prints one line, so the printed order is the order in which the plug-in
		 * reported its events.
		 */
		public void onReceivedAd(View view) { System.out.println("received ad: " + view); }
		public void onFailedToReceiveAd() { System.out.println("failed to receive ad"); }
		public void onClick() { System.out.println("click"); }
		public void onPresentScreen() { System.out.println("present screen"); }
		public void onLeaveApplication() { System.out.println("leave application"); }
	}

	@Test
	public void openxCustomEvent() throws Exception {
		OpenXServer.start(30000, "11", "48");
		try {
			// A one-element array, because the anonymous listener can only write to an effectively
			// final local; it stays null if no ad arrives.
			final View[] ad = new View[1];
			new CustomEventOpenX().requestBannerAd(new PrintingListener() {
				public void onReceivedAd(View view) { super.onReceivedAd(view); ad[0] = view; }
			}, activity, "openx", "48", AdSize.BANNER, new MediationAdRequest(), null);
			// Gives the plug-in 1.5 s of real time to reach the server and deliver its ad through
			// the main looper.
			idle(1500);
			// The click is only tried when an ad was received; getNextStartedActivity then shows
			// the intent the click started, or null if none.
			if (ad[0] != null) ad[0].performClick();
			System.out.println("opened: " + shadowOf(activity).getNextStartedActivity());
		} finally {
			Servers.stop();
		}
	}

	@Test
	public void admob() throws Exception {
		AdMob adMob = new AdMob(activity);
		adMob.set("ca-app-pub-0000000000000000/0000000000");
		// An empty anonymous subclass, because AdListener is abstract.
		adMob.setListener(new AdListener() {});
		adMob.buildAd();
		FrameLayout layout = new FrameLayout(activity);
		// start must follow buildAd; the layout's first child is printed afterwards to show what
		// start put into it.
		adMob.start(layout);
		System.out.println("banner in the layout: " + layout.getChildAt(0));
		adMob.pause();
		adMob.resume();
		adMob.AdvertisingID(activity);
		// Lets queued main-looper work run before the latest toast text is read.
		idle(500);
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		adMob.destroy();
	}

	@Test
	public void effectParams() {
		EffectParams params = new EffectParamsBuilder().setLabel("tap").setType(1).setDuration(200).setMagnitude(60)
				.setInterval(40).setCount(2).setSamples(new int[] { 3, 9 }).setEndLevel(10).setPeriod(80).build();
		Parcel parcel = Parcel.obtain();
		params.writeToParcel(parcel, 0);
		// Writing leaves the position at the end of the data, so it is rewound before the copy
		// reads from the start.
		parcel.setDataPosition(0);
		EffectParams copy = (EffectParams) EffectParams.CREATOR.createFromParcel(parcel);
		System.out.println("magnitude " + copy.getMagnitude() + ", interval " + copy.getInterval() + ", samples "
				+ copy.getCount() + ", end level " + copy.getEndLevel() + ", period " + copy.getPeriod());
	}

	@Test
	public void signInAccount() throws Exception {
		a account = a.a("{\"id\":\"7\",\"email\":\"player@example.com\",\"expirationTime\":\"1700000000\","
				+ "\"obfuscatedIdentifier\":\"x7\",\"grantedScopes\":[\"profile\",\"email\"]}");
		System.out.println("account: " + account.i());
		Parcel parcel = Parcel.obtain();
		account.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		// Compares the original with the object rebuilt from the parcel, which only gives true if
		// every field written is read back.
		System.out.println("through a parcel, equal: " + account.equals(a.CREATOR.createFromParcel(parcel)));
	}

	@Test
	public void gnAdapter() {
		GNAdMediationAdapter adapter = new GNAdMediationAdapter();
		// The parameter "12345,info" carries the app id and a log level; GNAdapterTest checks what
		// each part sets.
		adapter.requestBannerAd(new PrintingListener(), activity, "gn", "12345,info", AdSize.BANNER, new MediationAdRequest(), null);
		adapter.destroy();
		System.out.println("with an empty app id:");
		// As GNAdapterTest checks, an empty parameter makes the listener print "failed to receive
		// ad".
		new GNAdMediationAdapter().requestBannerAd(new PrintingListener(), activity, "gn", "", AdSize.BANNER, new MediationAdRequest(), null);
	}

	@Test
	public void videoAd() throws Exception {
		AdServer server = AdServer.start();
		// the device's decoder: every video plays for 8 s
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 100));
		try {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			AdManager manager = new AdManager(activity, "demo");
			FrameLayout container = new FrameLayout(activity);
			activity.setContentView(container);
			Host.showWindow(activity);
			final boolean[] ready = new boolean[1];
			manager.setAdListener(new com.nordelin.ads.AdListener() {
				public void onReadyToPlayAd() { System.out.println("ready"); ready[0] = true; }
				public void onPlayingAd() { System.out.println("playing"); }
				public void onCompletionAd() { System.out.println("completion"); }
				public void onFailedToPlayAd(ErrorCode error) { System.out.println("failed: " + error); }
				public void onMuteAd() { System.out.println("mute"); }
				public void onUnmuteAd() { System.out.println("unmute"); }
				public void onClickAd() { System.out.println("click"); }
				public void onCloseAd() { System.out.println("close"); }
				public void onReplayAd() { System.out.println("replay"); }
			});
			manager.load();
			// Waits for onReadyToPlayAd for at most 100 rounds of idle(50), which is at least 5 s,
			// then shows the ad either way.
			for (int i = 0; i < 100 && !ready[0]; i++) idle(50);
			manager.showAd(container);
			// 120 steps of 100 ms move the looper clock 12 s, past the 8 s play time, while the 30
			// ms real sleeps give server threads time to answer.
			for (int i = 0; i < 120; i++) {
				Thread.sleep(30);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			// Drains what the tracking requests queued before the hit count is read.
			idle(300);
			System.out.println("tracking hits at the ad server: " + server.hits);
			manager.destroy();
		} finally {
			Servers.stop();
		}
	}
}
