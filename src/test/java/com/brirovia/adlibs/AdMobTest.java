/*
 * Runs the AdMob helper against a Robolectric activity: it sets size, unit id and listener, builds
 * and starts the banner in a layout, then reads the AdView back as the layout's first child to
 * check what was passed on and that pause, resume and destroy reach it.
 */
package com.brirovia.adlibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.brirovia.adlibs.admob.AdMob;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The AdMob helper: building, starting and driving the banner, and the advertising id toast. */
@RunWith(RobolectricTestRunner.class)
public class AdMobTest {
	/**
	 * JUnit makes a new test instance for each method, so each test gets its own activity.
	 */
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void buildsStartsAndDrivesTheBanner() {
		AdMob adMob = new AdMob(activity);
		AdListener listener = new AdListener() {};
		AdSize size = new AdSize(468, 60);
		adMob.setAdSize(size);
		adMob.set("unit-1");
		adMob.setListener(listener);
		adMob.buildAd();
		FrameLayout layout = new FrameLayout(activity);
		adMob.start(layout);
		AdView view = (AdView) layout.getChildAt(0);
		// assertSame checks that the very objects given were passed through.
		assertSame(size, view.getAdSize());
		assertEquals("unit-1", view.getAdUnitId());
		assertSame(listener, view.getAdListener());
		assertNotNull(view.getRequest());
		adMob.pause();
		assertTrue(view.isPaused());
		adMob.resume();
		assertFalse(view.isPaused());
		adMob.destroy();
		assertTrue(view.isDestroyed());

		// A second helper covers the Cocos2d path, which returns its view directly with the BANNER
		// size.
		AdMob cocos = new AdMob(activity);
		AdView cocosView = cocos.setAdmobCocos2d("unit-2");
		assertSame(AdSize.BANNER, cocosView.getAdSize());
		assertEquals("unit-2", cocosView.getAdUnitId());
		cocos.showAdMobCocos2d();
		assertNotNull(cocosView.getRequest());
	}

	@Test
	public void startWithoutBuildStillRequestsAnAd() {
		AdMob adMob = new AdMob(activity);
		FrameLayout layout = new FrameLayout(activity);
		// start alone, with no setters or buildAd, is expected to still add a view and request an
		// ad.
		adMob.start(layout);
		assertNotNull(((AdView) layout.getChildAt(0)).getRequest());
	}

	@Test
	public void advertisingIdIsToasted() throws Exception {
		new AdMob(activity).AdvertisingID(activity);
		// The toast does not appear at once, so the test polls every 20 ms for up to 3 s, idling
		// the main looper each round so posted work can show it.
		long end = System.currentTimeMillis() + 3000;
		while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("ID:" + AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(), ShadowToast.getTextOfLatestToast());
	}
}
