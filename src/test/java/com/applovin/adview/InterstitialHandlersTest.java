/*
 * Builds AppLovinInterstitialActivity with Robolectric after placing its ad in the static nextAd,
 * then drives its views and handlers and checks visibility, e.lines, finishing and the shown
 * dialog.
 */
package com.applovin.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinSdk;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The AppLovin interstitial's handlers, run in the stand-in interstitial activity. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialHandlersTest {

	@After
	public void reset() {
		// nextAd is static and survives between tests, so it is reset to an ad built with true
		// after each one.
		AppLovinInterstitialActivity.nextAd = new AppLovinAd(true);
	}

	static AppLovinInterstitialActivity show(boolean tapToggles) {
		AppLovinInterstitialActivity.nextAd = new AppLovinAd(tapToggles);
		// nextAd must be set before setup, since the activity is built afresh here.
		return Robolectric.buildActivity(AppLovinInterstitialActivity.class).setup().get();
	}

	static void tapVideo(AppLovinInterstitialActivity a) {
		a.video.performClick();
		// Advances the main looper by a second so that work posted after the tap completes before
		// the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void tapOnTheVideoFadesTheControlsInAndOut() {
		AppLovinInterstitialActivity a = show(true);
		tapVideo(a);
		assertEquals(View.VISIBLE, a.C.getVisibility());
		tapVideo(a);
		assertEquals("faded out", View.INVISIBLE, a.C.getVisibility());
		assertTrue(a.e.lines.contains("Video view tapped!"));

		// A GONE view must not be brought back by a tap.
		a.C.setVisibility(View.GONE);
		tapVideo(a);
		assertEquals("gone controls stay gone", View.GONE, a.C.getVisibility());

		// With an ad built with false, a tap is expected to leave C invisible.
		AppLovinInterstitialActivity still = show(false);
		tapVideo(still);
		assertEquals(View.INVISIBLE, still.C.getVisibility());
	}

	@Test
	public void skipClicksCloseAndVideoErrorShowsIt() {
		AppLovinInterstitialActivity a = show(true);
		assertEquals(View.GONE, a.A.getVisibility());
		// The what of 1 and extra of -1004 are passed straight to onError, and the logged line is
		// expected to echo them.
		new l(a).onError(null, 1, -1004);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, a.A.getVisibility());
		assertTrue(a.e.lines.contains("Video view error (1,-1004) - showing close button."));
		a.skip.performClick();
		assertTrue("the close button was clicked", a.isFinishing());
	}

	@Test
	public void interstitialDialogIsShown() {
		u task = new u();
		task.b = show(true);
		task.a = AppLovinSdk.getInstance(task.b);
		task.run();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
	}
}
