/*
 * Runs the OpenX banner view, the zone selector and the AdMob custom event against OpenXServer;
 * the tests read its first start argument as the refresh wait it serves and its second as the zone
 * it serves. OpenXAdStore, the zone query, the servers and the default locale are all static and
 * outlive a test, so setUp empties the store and picks a zone, and tearDown takes the banner off
 * its surface, stops the servers and restores the locale.
 */
package com.brirovia.adlibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.brirovia.adlibs.admob.CustomEventOpenX;
import com.brirovia.adlibs.openxad.OpenXAdStore;
import com.brirovia.adlibs.openxad.OpenXAdView;
import com.brirovia.adlibs.openxad.OpenXConfig;
import com.brirovia.adlibs.openxad.OpenXZoneSelector;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.lornelin.beerserver.common.Host;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.OpenXServer;
import standin.Servers;

/** The OpenX banner in the game and as an AdMob custom event, against the stand-in OpenX server. */
@RunWith(RobolectricTestRunner.class)
public class OpenXTest {
	Activity activity;
	/**
	 * Kept so tearDown can take a surfaced banner off its surface; a test that has already done so
	 * may null it.
	 */
	OpenXAdView view;
	final Locale locale = Locale.getDefault();

	/** An AdMob mediation listener that writes down what it is told. */
	public static class Events implements CustomEventBannerListener {
		/**
		 * Callback names in arrival order, compared as a list string such as [click, present,
		 * leave].
		 */
		public final List<String> events = new ArrayList<String>();
		public View ad;

		public void onReceivedAd(View view) { ad = view; events.add("received"); }
		public void onFailedToReceiveAd() { events.add("failed"); }
		public void onClick() { events.add("click"); }
		public void onPresentScreen() { events.add("present"); }
		public void onLeaveApplication() { events.add("leave"); }
	}

	@Before
	public void setUp() {
		OpenXAdStore.setAd(null, null, 0);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Sets OpenXConfig.zoneQuery for the default locale before any banner is made;
		// zoneIsChosenByLocale traces how the locale decides it.
		new OpenXZoneSelector(activity).selectZone(activity.getPackageName(), activity, 48, false);
	}

	@After
	public void tearDown() {
		if (view != null) Host.surface(view, false);
		Servers.stop();
		Locale.setDefault(locale);
	}

	/**
	 * Polls every 20 ms, idling the main looper so posted callbacks run, and simply returns at the
	 * deadline, leaving the verdict to the assertions; a condition of false makes it a plain wait.
	 */
	static void waitUntil(java.util.function.BooleanSupplier done, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	OpenXAdView banner() {
		view = new OpenXAdView(activity, null);
		// The tests expect the view to start requesting ads once it is on a surface.
		Host.surface(view, true);
		return view;
	}

	@Test
	public void gameBannerShowsTheServedAdAndATapOpensItsUrl() throws Exception {
		OpenXServer openx = OpenXServer.start(30000, "11");
		Host host = Host.launch();
		try {
			waitUntil(() -> OpenXAdStore.getClickText() != null, 5000);
			assertEquals("http://adx.ads.example/click.php?zone=11", OpenXAdStore.getClickText().toString());
			assertEquals("com.lornelin.beerserver", openx.lastPackage);
			assertNotNull(OpenXAdStore.getBitmap());
			host.drawBanner();
			host.tapBanner();
			// The tap is expected to start an activity whose data is the served click URL.
			assertEquals("http://adx.ads.example/click.php?zone=11", host.opened.get(0).getDataString());
		} finally {
			host.stop();
		}
	}

	@Test
	public void zoneIsChosenByLocale() {
		Locale.setDefault(Locale.JAPAN);
		// Traced: Japan with 48 gives the JP type and zone 48, Japan with 1 gives zone 1, the US
		// with the world flag gives the WORLD type and leaves zone 1, and the US without it gives
		// the JP type with zone 11.
		assertEquals("AD_TYPE_JP", new OpenXZoneSelector(activity).selectZone("p", activity, 48, false));
		assertEquals("?zone_id=48", OpenXConfig.zoneQuery);
		new OpenXZoneSelector(activity).selectZone("p", activity, 1, false);
		assertEquals("?zone_id=1", OpenXConfig.zoneQuery);
		Locale.setDefault(Locale.US);
		assertEquals("AD_TYPE_WORLD", new OpenXZoneSelector(activity).selectZone("p", activity, 48, true));
		assertEquals("the world type keeps the zone", "?zone_id=1", OpenXConfig.zoneQuery);
		assertEquals("AD_TYPE_JP", new OpenXZoneSelector(activity).selectZone("p", activity, 48, false));
		assertEquals("?zone_id=11", OpenXConfig.zoneQuery);
	}

	@Test
	public void refusedOrUnreachableServerStoresNothing() throws Exception {
		OpenXServer openx = OpenXServer.start(30000, "99");
		banner();
		waitUntil(() -> openx.requests.get() > 0, 3000);
		// The request is counted before its 404 answer is handled, so the test waits a little
		// longer before checking that nothing was stored.
		Thread.sleep(300);
		assertNull("a 404 answer stores no ad", OpenXAdStore.getClickText());
		Host.surface(view, false);

		// With every server stopped the request cannot connect, and the store must stay empty.
		Servers.stop();
		banner();
		Thread.sleep(500);
		assertNull(OpenXAdStore.getClickText());
		view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 150, android.graphics.Bitmap.Config.ARGB_8888)));
		assertNull("nothing to open", view.clickUrl);
	}

	@Test
	public void refreshFollowsTheStoredWaitElseTheDefault() throws Exception {
		OpenXServer openx = OpenXServer.start(300, "11");
		banner();
		Thread.sleep(1000);
		// With no ad stored, the view falls back to its 10 s default, so only one request is seen
		// in the first second.
		assertEquals("no ad stored yet: the default 10 s", 1, openx.requests.get());
		Host.surface(view, false);
		// This view finds the 300 ms wait stored by the first; 1.1 s allows at least three more
		// requests, four counted in all.
		banner();
		Thread.sleep(1100);
		assertTrue("then every served 300 ms: " + openx.requests.get(), openx.requests.get() >= 4);
	}

	@Test
	public void clickOpensTheUrlAndTellsTheListenerWhenThereIsOne() throws Exception {
		OpenXServer.start(30000, "11");
		banner();
		waitUntil(() -> OpenXAdStore.getClickText() != null, 3000);
		Host.surface(view, false);
		view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 150, android.graphics.Bitmap.Config.ARGB_8888)));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals("http://adx.ads.example/click.php?zone=11", shadowOf(activity).getNextStartedActivity().getDataString());
		Events events = new Events();
		view.setCustomListener(events);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// With a custom listener, the same touch reports click, present and leave in that order
		// and still opens the URL.
		assertEquals("[click, present, leave]", events.events.toString());
		assertNotNull(shadowOf(activity).getNextStartedActivity());
		view = null;
	}

	@Test
	public void customEventHandsTheListenerAClickableImage() throws Exception {
		OpenXServer.start(30000, "11");
		Events events = new Events();
		// Requests through the AdMob custom event with server parameter 48; the listener is
		// expected to receive an ImageView with a drawable.
		new CustomEventOpenX().requestBannerAd(events, activity, "openx", "48", AdSize.BANNER, new MediationAdRequest(), null);
		waitUntil(() -> events.ad != null, 5000);
		assertEquals("[received]", events.events.toString());
		assertTrue(((ImageView) events.ad).getDrawable() != null);
		events.ad.performClick();
		assertEquals("[received, click, present, leave]", events.events.toString());
		assertEquals("http://adx.ads.example/click.php?zone=11", shadowOf(activity).getNextStartedActivity().getDataString());

		Servers.stop();
		OpenXAdStore.setAd(null, null, 0);
		Events none = new Events();
		// With no server and an empty store, the requests with 48 and with a null parameter must
		// together report exactly one failure and no ad.
		new CustomEventOpenX().requestBannerAd(none, activity, "openx", "48", AdSize.BANNER, new MediationAdRequest(), null);
		new CustomEventOpenX().requestBannerAd(none, activity, "openx", null, AdSize.BANNER, new MediationAdRequest(), null);
		// A fixed 800 ms wait with no early exit gives both requests time to finish.
		waitUntil(() -> false, 800);
		assertEquals("no server: a failure, no ad", "[failed]", none.events.toString());
	}
}
