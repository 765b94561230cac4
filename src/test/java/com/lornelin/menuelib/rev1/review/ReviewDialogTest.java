/*
 * Checks when the dialog from ReviewDialogHelper appears and what each of its buttons does.
 * request calls showReviewDialog and idles the main looper so the dialog can show, then returns it
 * only if ShadowDialog's latest dialog changed, so null means nothing was shown. press clicks a
 * button by view id and idles again so the click is handled before assertions.
 */
package com.lornelin.menuelib.rev1.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.lornelin.menuelib.rev1.ViewIds;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReviewDialogTest {
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	Dialog request() {
		Dialog before = ShadowDialog.getLatestDialog();
		ReviewDialogHelper.showReviewDialog(activity, null, "Lornelin");
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		// Comparing with the dialog that was latest before the call keeps an old dialog from
		// counting as newly shown.
		return d != before ? d : null;
	}

	static String message(Dialog d) {
		return ((TextView) d.findViewById(ViewIds.cd_request_review_text_message)).getText().toString();
	}

	static void press(Dialog d, int id) {
		d.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void shownOnTheFirstFourAndTenthRequestWithTheAccountName() {
		List<Integer> shown = new ArrayList<Integer>();
		// Out of twelve calls the dialog shows on calls 1 to 4 and 10, only the first message
		// starts with "Thank you", and "later" closes it without starting an activity.
		for (int i = 1; i <= 12; i++) {
			Dialog d = request();
			if (d == null) continue;
			shown.add(i);
			assertTrue(message(d).contains("Lornelin"));
			assertEquals(i == 1, message(d).startsWith("Thank you"));
			press(d, ViewIds.cd_request_review_button_review_later);
			assertFalse(d.isShowing());
		}
		assertEquals("[1, 2, 3, 4, 10]", shown.toString());
		assertEquals("later opens nothing", null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void reviewNowOpensTheStorePageAndNeverShowsAgain() {
		Dialog d = request();
		press(d, ViewIds.cd_request_review_button_review_now);
		assertFalse(d.isShowing());
		// The store URI is built from the activity's package name, and after "now" no further call
		// shows the dialog.
		assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
		for (int i = 0; i < 10; i++) assertEquals(null, request());
	}

	@Test
	public void neverShowAgainStopsTheRequests() {
		press(request(), ViewIds.cd_request_review_button_never_show_again);
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		for (int i = 0; i < 10; i++) assertEquals(null, request());
	}
}
