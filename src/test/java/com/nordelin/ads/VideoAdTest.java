/*
 * Runs AdManager end to end against AdServer. load requests a VAST ad and waits for the first
 * listener event, and showAd plays the ad in an AdView inside container. Assertions read the
 * events the Events listener records and the tracking hits and requests AdServer keeps. Playback
 * advances only while pump idles the main looper, and ShadowMediaPlayer reports every video as 8
 * s, so the quartiles and the skip offset come at fixed simulated times. setUp turns on hardware
 * acceleration and shows the window; without the flag, loading ends in
 * HARDWARE_ACCELERATION_DISABLED, as errorsReachTheListener shows.
 */
package com.nordelin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lornelin.beerserver.common.Host;
import com.nordelin.ads.vast.VastAd;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import standin.AdServer;
import standin.Servers;

/** AdManager loading a VAST ad from the stand-in ad server and playing it in an AdView. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {
	AdServer server;
	Activity activity;
	FrameLayout container;
	AdManager manager;
	final Events events = new Events();

	/**
	 * An activity without the hardware-acceleration flag. errorsReachTheListener registers it with
	 * the package manager before building it.
	 */
	public static class SoftwareActivity extends Activity {
	}

	/** The app's listener: writes down what it is told. */
	static class Events implements AdListener {
		/**
		 * CopyOnWriteArrayList lets the test thread read seen while events are being added to it.
		 */
		final List<String> seen = new CopyOnWriteArrayList<String>();

		public void onCompletionAd() { seen.add("completion"); }
		public void onMuteAd() { seen.add("mute"); }
		public void onUnmuteAd() { seen.add("unmute"); }
		public void onClickAd() { seen.add("click"); }
		public void onCloseAd() { seen.add("close"); }
		public void onReplayAd() { seen.add("replay"); }
		public void onReadyToPlayAd() { seen.add("ready"); }
		public void onPlayingAd() { seen.add("playing"); }
		public void onFailedToPlayAd(ErrorCode error) { seen.add("failed " + error.name()); }
	}

	@Before
	public void setUp() throws Exception {
		server = AdServer.start();
		// the device's decoder: every video lasts 8 s
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 100));
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		container = new FrameLayout(activity);
		activity.setContentView(container);
		Host.showWindow(activity);
	}

	@After
	public void tearDown() {
		if (manager != null) manager.destroy();
		Servers.stop();
	}

	/** Lets playback time pass on the main looper while the SDK's threads run. */
	static void pump(BooleanSupplier done, long maxMs) throws Exception {
		// The limit counts simulated time in 50 ms steps, and each step also sleeps 15 ms of real
		// time for the SDK's threads. maxMs 5000 gives at most 100 steps. An unmet condition just
		// returns, leaving the caller's assertion to report it.
		for (long t = 0; t < maxMs && !done.getAsBoolean(); t += 50) {
			Thread.sleep(15);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	AdManager load(String pubId) throws Exception {
		manager = new AdManager(activity, pubId);
		manager.setAdListener(events);
		manager.load();
		// Ends on the first event of any kind, whether "ready" or a "failed ..." one.
		pump(() -> !events.seen.isEmpty(), 5000);
		return manager;
	}

	void showAndPlayTo(String event) throws Exception {
		manager.showAd(container);
		pump(() -> events.seen.contains(event), 15000);
	}

	void waitForHits(String... hits) throws Exception {
		pump(() -> server.hits.containsAll(java.util.Arrays.asList(hits)), 3000);
	}

	void assertInOrder(String... expected) {
		int at = -1;
		for (String e : expected) {
			// Each expected event is searched for after the previous match, so other events may
			// come between them. With seen [ready, mute, playing, completion] and ready, playing,
			// completion expected, at moves -1 → 0 → 2 → 3.
			int next = events.seen.subList(at + 1, events.seen.size()).indexOf(e);
			assertTrue(e + " after the others in " + events.seen, next >= 0);
			at += next + 1;
		}
	}

	static View control(AdView view, String name) {
		// Reads a private control view of AdView by its field name.
		return ReflectionHelpers.getField(view, name);
	}

	@Test
	public void loadedAdPlaysInTheContainerTrackingEachStep() throws Exception {
		load("game");
		// Loading alone only reports ready; nothing plays until showAd.
		assertEquals("[ready]", events.seen.toString());
		showAndPlayTo("completion");
		assertInOrder("ready", "playing", "completion");
		// The ad starts muted, and the "mute" event shows it.
		assertTrue(events.seen.contains("mute"));
		waitForHits("impression", "creativeView", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "inview");
		// Impression, start and each quartile must be tracked exactly once; creativeView and
		// inview only need to be present.
		for (String hit : new String[] { "impression", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete" }) {
			assertEquals(hit + " tracked once", 1, server.hits.stream().filter(hit::equals).count());
		}
		assertTrue("asked over TLS: " + server.requests.get(0), server.requests.get(0).startsWith("https:/v2/vast.xml.php?s=game"));
		assertEquals(View.VISIBLE, control(manager.adView, "replayButton").getVisibility());
	}

	@Test
	public void leavingTheViewPausesAndComingBackResumes() throws Exception {
		load("game");
		showAndPlayTo("playing");
		pump(() -> server.hits.contains("start"), 5000);
		// Moving the view 2000 px sideways takes it out of view, which tracks outview and pause
		// and stops the VideoView. Moving it back tracks resume and a second inview.
		manager.adView.setTranslationX(2000);
		pump(() -> server.hits.contains("outview"), 3000);
		assertFalse(((com.nordelin.common.VideoView) ((FrameLayout) manager.adView).getChildAt(0)).isPlaying());
		manager.adView.setTranslationX(0);
		waitForHits("pause", "outview", "resume");
		pump(() -> server.hits.stream().filter("inview"::equals).count() == 2, 3000);
		assertTrue(server.hits.toString(), server.hits.containsAll(java.util.Arrays.asList("pause", "outview", "resume")));
		assertEquals("in view at the start and again", 2, server.hits.stream().filter("inview"::equals).count());
	}

	@Test
	public void soundReplayAndCloseControls() throws Exception {
		load("game");
		showAndPlayTo("playing");
		// Off then on gives a mute and then an unmute, so with the muted start there are two mutes
		// in all.
		control(manager.adView, "soundOffButton").performClick();
		control(manager.adView, "soundOnButton").performClick();
		pump(() -> events.seen.contains("completion"), 15000);
		control(manager.adView, "replayButton").performClick();
		// The player is taken before closing because closing releases it and removes the view from
		// container.
		MediaPlayer player = ReflectionHelpers.getField(((FrameLayout) manager.adView).getChildAt(0), "mediaPlayer");
		control(manager.adView, "closeButton").performClick();
		assertEquals("the closed view's player is released", ShadowMediaPlayer.State.END, shadowOf(player).getState());
		waitForHits("unmute", "rewind");
		assertInOrder("ready", "playing", "unmute", "completion", "replay", "close");
		assertEquals("muted at the start and by the button", 2, events.seen.stream().filter("mute"::equals).count());
		assertTrue(server.hits.containsAll(java.util.Arrays.asList("unmute", "mute", "rewind")));
		assertEquals(0, container.getChildCount());
		assertFalse("closing resets the manager", manager.isReady());
	}

	@Test
	public void tapAfterTheSkipOffsetClicksThrough() throws Exception {
		load("game");
		showAndPlayTo("playing");
		View video = ((FrameLayout) manager.adView).getChildAt(0);
		// A tap before the skip offset starts nothing. Once the offset is passed the close button
		// shows, and the next tap opens the landing page and tracks a click.
		video.performClick();
		assertNull("not yet past the skip offset", shadowOf(activity).getNextStartedActivity());
		pump(() -> manager.getAdConfiguration().getVastAd().wasThroughSkipOffset(), 5000);
		assertEquals(View.VISIBLE, control(manager.adView, "closeButton").getVisibility());
		video.performClick();
		assertEquals("http://adserver.example/landing?ad=ad-game", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(events.seen.contains("click"));
		waitForHits("click");
		assertTrue(server.hits.contains("click"));
	}

	@Test
	public void interstitialPlaysFullScreenAndIsFinishedByTheManager() throws Exception {
		load("game");
		manager.showInterstitial(activity);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(FullscreenActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric does not launch started activities, so the FullscreenActivity is built by
		// hand from the intent showInterstitial started.
		ActivityController<FullscreenActivity> controller = Robolectric.buildActivity(FullscreenActivity.class, intent).setup();
		FullscreenActivity fullscreen = controller.get();
		Host.showWindow(fullscreen);
		pump(() -> events.seen.contains("playing"), 5000);
		assertTrue("the full screen player reports back: " + events.seen, events.seen.contains("playing"));
		pump(() -> events.seen.contains("completion"), 15000);
		// At its end the fullscreen player opens the landing page by itself, and
		// finishInterstitial then finishes that activity.
		assertEquals("clicks through at its end", "http://adserver.example/landing?ad=ad-game", shadowOf(fullscreen).getNextStartedActivity().getDataString());
		manager.finishInterstitial();
		pump(fullscreen::isFinishing, 1000);
		assertTrue(fullscreen.isFinishing());
		controller.pause().stop().destroy();
	}

	@Test
	public void progressIsTrackedAsProgress() throws Exception {
		load("game");
		// Calling progress directly tracks only a progress hit, with no other event.
		manager.getAdConfiguration().getVastAd().progress();
		waitForHits("progress");
		assertEquals("[progress]", server.hits.toString());
	}

	@Test
	public void preloadAllPlaysFromTheDiskCache() throws Exception {
		manager = new AdManager(activity, "game");
		manager.setAdListener(events);
		// With PreloadType.ALL, the media file is saved under the cache directory before ready,
		// and playback uses that local path.
		manager.setPreloadType(AdManager.PreloadType.ALL);
		manager.load();
		pump(() -> !events.seen.isEmpty(), 5000);
		assertEquals("[ready]", events.seen.toString());
		String url = manager.getAdConfiguration().getVastAd().getBestMediaFileUrl();
		assertTrue(url, url.startsWith(activity.getCacheDir().getPath()));
		assertEquals(4096, new File(url).length());
		showAndPlayTo("playing");
		assertTrue(events.seen.contains("playing"));
	}

	@Test
	public void screenOffStopsAndScreenOnLoadsAgain() throws Exception {
		load("game");
		showAndPlayTo("playing");
		// Screen off leaves the manager not ready, and screen on loads again, which makes a second
		// ad request.
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(manager.isReady());
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		pump(manager::isReady, 5000);
		assertTrue("loaded again", manager.isReady());
		assertEquals(2, server.requests.size());
	}

	@Test
	public void errorsReachTheListener() throws Exception {
		// The "noad" publisher gives NO_AD, and showAd with nothing loaded reports NO_AD once
		// more.
		load("noad");
		assertEquals("[failed NO_AD]", events.seen.toString());

		events.seen.clear();
		manager.showAd(container);
		pump(() -> !events.seen.isEmpty(), 1000);
		assertEquals("nothing to show", "[failed NO_AD]", events.seen.toString());

		// With the servers stopped, the same load gives NETWORK_ERROR.
		Servers.stop();
		events.seen.clear();
		load("game");
		assertEquals("[failed NETWORK_ERROR]", events.seen.toString());

		events.seen.clear();
		ActivityInfo info = new ActivityInfo();
		info.name = SoftwareActivity.class.getName();
		info.packageName = activity.getPackageName();
		shadowOf(activity.getPackageManager()).addOrUpdateActivity(info);
		Activity software = Robolectric.buildActivity(SoftwareActivity.class).setup().get();
		AdManager plain = new AdManager(software, "game");
		plain.setAdListener(events);
		plain.load();
		pump(() -> !events.seen.isEmpty(), 1000);
		assertEquals("[failed HARDWARE_ACCELERATION_DISABLED]", events.seen.toString());
	}

	@Test
	public void wrapperIsFollowedWithItsMacrosFilledAndItsTrackingKept() throws Exception {
		// The second request is the wrapper's inline tag with uid, app and cb filled in. The
		// merged ad keeps the wrapper's tracking too: two impressions and two start trackers, with
		// the 3gpp file chosen and a 2000 ms skip offset.
		load("x-wrapper");
		assertEquals("[ready]", events.seen.toString());
		String inline = server.requests.get(1);
		String id = manager.config.getAdvertisingIdInfo().getAdvertisingId();
		assertTrue(inline, inline.contains("uid=" + id + "&app=com.lornelin.beerserver&cb="));
		VastAd ad = manager.getAdConfiguration().getVastAd();
		assertEquals("ad-x-wrapper", ad.getAdId());
		assertEquals(2, ad.getImpressions().size());
		assertEquals(2, ad.getTrackingEvents().get("start").size());
		assertTrue("the smaller 3gpp file suits the small screen", ad.getBestMediaFileNetworkUrl().endsWith(".3gp"));
		assertEquals(2000, manager.getAdConfiguration().getPlacementInfo().getSkipOffset());
		assertNotNull(ad.getEndCreditImageUrl());
	}
}
