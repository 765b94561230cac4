/*
 * Checks the GN banner adapter as mediation drives it: the server parameter is split into an app
 * id and an optional log level, the requested size is mapped to one of AdSizes or refused, and the
 * view's events reach the mediation listener. Events records each event's name, so an assertion
 * can compare the whole sequence as a string. The last two tests cover Logger's level filter,
 * DeviceUtils and InterstitialDelegate on their own.
 */
package jp.co.privonia.gnadsdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.brirovia.adlibs.OpenXTest.Events;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;

import jp.co.privonia.gnadsdk.delegate.InterstitialCallback;
import jp.co.privonia.gnadsdk.delegate.InterstitialDelegate;
import jp.co.privonia.gnadsdk.util.DeviceUtils;
import jp.co.privonia.gnadsdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The GN AdMob adapter, its parameters and sizes, and the GN utilities. */
@RunWith(RobolectricTestRunner.class)
public class GNAdapterTest {
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Label "gn", a fresh request and no extra, so only the parameter and the size change between
	 * cases.
	 */
	GNAdMediationAdapter request(Events events, String parameter, AdSize size) {
		GNAdMediationAdapter adapter = new GNAdMediationAdapter();
		adapter.requestBannerAd(events, activity, "gn", parameter, size, new MediationAdRequest(), null);
		return adapter;
	}

	@Test
	public void adapterStartsTheBannerReportsItsEventsAndDestroysIt() {
		Events events = new Events();
		// No looper is idled before the next checks, so the received event must already have
		// arrived inside requestBannerAd.
		GNAdMediationAdapter adapter = request(events, "12345,info", AdSize.BANNER);
		AdView view = adapter.mAdView;
		assertEquals("12345", view.getAppId());
		assertEquals(Log.INFO, view.getLogPriority());
		// BANNER is 320x50, so it maps to the size of the same name.
		assertEquals(AdSizes.BANNER_320x50, view.size);
		assertEquals(ClickAction.TAP, view.clickAction);
		assertEquals("[received]", events.events.toString());
		assertTrue(events.ad == view);
		view.performClick();
		// One click produces three events in this order: click, present, leave.
		assertEquals("[received, click, present, leave]", events.events.toString());
		adapter.destroy();
		assertFalse(view.isStarted());
		assertTrue(view.isReleased());
	}

	@Test
	public void parametersAndSizesChooseOrFail() {
		// Null, empty, a non-numeric id with or without a level: each of these ends in exactly one
		// failed event.
		for (String bad : new String[] { null, "", "abc", "abc,info" }) {
			Events events = new Events();
			request(events, bad, AdSize.BANNER);
			assertEquals("parameter " + bad, "[failed]", events.events.toString());
		}
		Events tooSmall = new Events();
		// 100x20 is smaller than every size the adapter has, so the request fails.
		request(tooSmall, "1", new AdSize(100, 20));
		assertEquals("[failed]", tooSmall.events.toString());

		assertEquals(AdSizes.BANNER_728x90, request(new Events(), "1", new AdSize(728, 90)).mAdView.size);
		// 320x250 is too narrow for 728x90, but 300x250 fits, so the medium rectangle is chosen.
		assertEquals(AdSizes.RECT_300x250, request(new Events(), "1", new AdSize(320, 250)).mAdView.size);
		assertEquals(Log.WARN, request(new Events(), "1,warn", AdSize.BANNER).mAdView.getLogPriority());
		// A missing level or "none" both give Integer.MAX_VALUE, which no log priority reaches.
		assertEquals(Integer.MAX_VALUE, request(new Events(), "1,none", AdSize.BANNER).mAdView.getLogPriority());
		assertEquals(Integer.MAX_VALUE, request(new Events(), "1", AdSize.BANNER).mAdView.getLogPriority());
	}

	@Test
	public void loggerPrintsFromItsLevelUp() {
		Logger log = new Logger("T", Log.WARN);
		// With level WARN, info returns -1 and is not written; warn and error return a positive
		// count.
		assertEquals(-1, log.info("x", "quiet"));
		assertTrue(log.warn("x", "loud") > 0);
		assertTrue(log.error("x", "failed", new RuntimeException("boom")) > 0);
		log.setLogLevel(Log.INFO);
		assertTrue(log.info("x", "now heard") > 0);
		List<String> messages = new ArrayList<String>();
		// Messages go under the tag GNAdSDK, and the tag passed in becomes a "[x] " prefix on the
		// message text.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GNAdSDK")) messages.add(item.msg);
		assertTrue(messages.toString(), messages.contains("[x] loud") && messages.contains("[x] now heard") && !messages.contains("[x] quiet"));
	}

	@Test
	public void deviceUtilsAndInterstitialDelegate() {
		String agent = DeviceUtils.getUserAgent(activity);
		assertNotNull(agent);
		// The second call gets a null context and still returns the same agent, so the value is
		// kept after the first read.
		assertEquals("kept once read", agent, DeviceUtils.getUserAgent(null));
		assertTrue(DeviceUtils.isYdnTag("banner_privonia_sdk_tagtype_ydn_1"));
		assertFalse(DeviceUtils.isYdnTag("banner"));
		// Robolectric reports a connected network by default; removing the active network info
		// turns the result false.
		assertTrue(DeviceUtils.isNetworkConnected(activity));
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(DeviceUtils.isNetworkConnected(activity));

		InterstitialDelegate delegate = new InterstitialDelegate();
		delegate.setShown(true);
		// An error reported before any callback is set must not throw.
		delegate.onError(3);
		final List<String> calls = new ArrayList<String>();
		delegate.setDelegate(new InterstitialCallback() {
			public void onDismissed() { calls.add("dismissed"); }
			public void onError(int errorCode) { calls.add("error " + errorCode); }
		});
		delegate.onError(5);
		delegate.onDismissed();
		// Only the events that came after setDelegate reach the callback, in the order they were
		// reported.
		assertEquals("[error 5, dismissed]", calls.toString());
	}
}
