/*
 * Checks the ad SDK's rules with no network. Response bodies go straight into
 * VastRequest.onPostExecute, with a Result listener keeping whatever callback runs. The file also
 * covers the offset parsing in Strings and VastAd, AdManager's choice of media file, and the
 * request and tag URLs built by Config. Each parse gets a fresh Result, so a field left null shows
 * that its callback never ran.
 */
package com.nordelin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.nordelin.ads.vast.MediaFile;
import com.nordelin.ads.vast.VastAd;
import com.nordelin.ads.vast.VastRequest;
import com.nordelin.common.util.Strings;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the video ads rest on: VAST parsing, offsets, the media file choice, the request URLs. */
@RunWith(RobolectricTestRunner.class)
public class VastRulesTest {
	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** A listener that keeps what the request hands it. */
	static class Result implements VastRequest.VastRequestListener {
		/**
		 * Collects every wrapper tag URL the request asks to build; the URL is returned unchanged,
		 * so the request goes on with it as given.
		 */
		final List<URL> followed = new ArrayList<URL>();
		VastAd ad;
		PlacementInfo placement;
		ErrorCode error;

		public URL buildVastAdTagUrl(URL url) { followed.add(url); return url; }
		public void vastAdDidLoaded(PlacementInfo placementInfo, VastAd vastAd) { placement = placementInfo; ad = vastAd; }
		public void failedToLoadVastAd(ErrorCode e) { error = e; }
	}

	static Result parse(String body) {
		Result result = new Result();
		// Calls onPostExecute directly with a body instead of fetching; a null body is reported as
		// NETWORK_ERROR.
		new VastRequest(result).onPostExecute(null, body);
		return result;
	}

	@Test
	public void vastDocumentsParseOrFailByKind() throws Exception {
		Result minimal = parse("<VAST version=\"3.0\"><Ad id=\"7\"><InLine><AdSystem>s</AdSystem><Creatives><Creative><Linear skipoffset=\"25%\">"
				+ "<Duration>00:00:08.000</Duration><MediaFiles><MediaFile type=\"video/webm\">http://cdn.example/a.webm</MediaFile>"
				+ "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>");
		assertEquals("3.0", minimal.ad.getVastVersion());
		assertEquals("7", minimal.ad.getAdId());
		// Missing optional elements give a null title and click-through, an empty impression list
		// and width 0. A skipoffset of 25% of the 8 s duration gives 2000 ms on the placement.
		assertNull(minimal.ad.getAdTitle());
		assertNull(minimal.ad.getClickThrough());
		assertTrue(minimal.ad.getImpressions().isEmpty());
		assertEquals("a quarter of 8 s", 2000, minimal.placement.getSkipOffset());
		assertEquals(0, minimal.ad.getMediaFiles().get(0).getWidth());

		// A Wrapper hands its tag URI to buildVastAdTagUrl and delivers no ad yet.
		Result wrapper = parse("<VAST><Ad><Wrapper><VASTAdTagURI>http://tags.example/next?u=1</VASTAdTagURI></Wrapper></Ad></VAST>");
		assertEquals("http://tags.example/next?u=1", wrapper.followed.get(0).toString());
		assertNull(wrapper.ad);

		// A VAST with no Ad gives NO_AD, while truncated XML or an Ad with neither InLine nor
		// Wrapper gives SERVER_ERROR.
		assertEquals(ErrorCode.NO_AD, parse("<VAST version=\"2.0\"/>").error);
		assertEquals(ErrorCode.SERVER_ERROR, parse("<VAST><Ad><InLine>").error);
		assertEquals(ErrorCode.SERVER_ERROR, parse("<VAST><Ad><Other/></Ad></VAST>").error);
		assertEquals(ErrorCode.NETWORK_ERROR, parse(null).error);
	}

	@Test
	public void offsetsAreReadAsTimeOrPercent() {
		// Read as milliseconds: 1 h + 2 min + 3.004 s = 3600000 + 120000 + 3004 = 3723004; the
		// fraction is optional, as the next line shows.
		assertEquals(3723004, Strings.parseAbsoluteOffset("01:02:03.004"));
		assertEquals(5000, Strings.parseAbsoluteOffset("00:00:05"));
		assertTrue(Strings.isAbsoluteTracker("00:00:05.500"));
		assertFalse(Strings.isAbsoluteTracker("5"));
		assertTrue(Strings.isPercentageTracker("12.5%"));
		assertFalse(Strings.isPercentageTracker("00:00:05"));
		assertTrue(Strings.isNullOrEmpty(""));
		try {
			// Fewer than three colon-separated fields throws IllegalArgumentException.
			Strings.parseAbsoluteOffset("1:2");
			fail("not HH:MM:SS");
		} catch (IllegalArgumentException expected) {
		}
		VastAd ad = new VastAd();
		// A time offset is taken as it is, a percent is taken of the 20 s duration (50% gives
		// 10000 ms), and an unreadable offset gives 0.
		ad.setDurationString("00:00:20");
		ad.setSkipOffsetString("00:00:05");
		assertEquals(5000, ad.getSkipOffset());
		ad.setSkipOffsetString("50%");
		assertEquals(10000, ad.getSkipOffset());
		ad.setSkipOffsetString("soon");
		assertEquals("unreadable: no offset", 0, ad.getSkipOffset());
	}

	static MediaFile file(String type, int width, int height, String url) throws Exception {
		MediaFile f = new MediaFile();
		f.setType(type);
		f.setWidth(width);
		f.setHeight(height);
		f.setUrl(new URL(url));
		return f;
	}

	@Test
	public void theMediaFileNearestTheScreenIsPicked() throws Exception {
		// The manager is built only so vastAdDidLoaded can pick the best media file for the ad.
		AdManager manager = new AdManager(activity, "p");
		VastAd ad = new VastAd();
		ad.getMediaFiles().add(file("video/mp4", 1920, 1080, "http://cdn.example/big.mp4"));
		ad.getMediaFiles().add(file("video/webm", 470, 320, "http://cdn.example/fits.webm"));
		// Of the four files, the 480×320 3gpp is picked: not the full-HD mp4, not the webm of
		// nearly the same size, and not the unsized mp4.
		ad.getMediaFiles().add(file("video/3gpp", 480, 320, "http://cdn.example/near.3gp"));
		ad.getMediaFiles().add(file("video/mp4", 0, 0, "http://cdn.example/unsized.mp4"));
		manager.vastAdDidLoaded(new PlacementInfo(), ad);
		assertEquals("http://cdn.example/near.3gp", ad.getBestMediaFileNetworkUrl());

		VastAd none = new VastAd();
		none.getMediaFiles().add(file("video/webm", 470, 320, "http://cdn.example/first.webm"));
		manager.vastAdDidLoaded(new PlacementInfo(), none);
		// When no file is of a supported kind, the first in the list is used.
		assertEquals("no supported file: the first", "http://cdn.example/first.webm", none.getBestMediaFileNetworkUrl());
	}

	@Test
	public void requestUrlsCarryTheDeviceAndFillTheMacros() throws Exception {
		AdvertisingIdInfo idInfo = new AdvertisingIdInfo(activity, null);
		// Sets the private advertisingId by reflection so the URL carries a known id.
		org.robolectric.util.ReflectionHelpers.setField(idInfo, "advertisingId", "ID-1");
		Config config = new Config(activity, Env.PRODUCTION);
		config.setPubId("pub9");
		config.setAdvertisingIdInfo(idInfo);
		String url = config.buildAdRequestURL().toString();
		// In PRODUCTION the query starts with the publisher id as s and the advertising id as ty;
		// further on, the app name is form-encoded, with a space as '+'.
		assertTrue(url, url.startsWith("https://adserver.example/v2/vast.xml.php?s=pub9&ty=ID-1&dnt=0&dt=Android"));
		assertTrue(url, url.contains("&appname=Beer+Server&appid=com.lornelin.beerserver"));
		config.setEnv(Env.DEVELOPMENT);
		assertTrue(config.buildAdRequestURL().toString().startsWith("https://dev1.videoads.example/"));

		// Both the [name] and ${NAME} macro forms are replaced. The app name goes in unencoded
		// here, and no macro is left in the result.
		String tag = config.buildVastAdTagUrl(new URL("http://t.example/?u=[user_id]&n=${app_name}&a=[app_id]&c=${CACHEBUSTING}&r=[RANDOM]")).toString();
		assertTrue(tag, tag.startsWith("http://t.example/?u=ID-1&n=Beer Server&a=com.lornelin.beerserver&c="));
		assertFalse(tag, tag.contains("[") || tag.contains("${"));
	}
}
