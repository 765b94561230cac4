/*
 * Checks the targeting rules against the saved preferences, the rendering of an ad's HTML into the
 * controller's WebView, and the state receiver's choice between closing and setting up. Each test
 * starts from setUp, which writes the tag "sports" and the key "age" to the shared preferences
 * before Preferences.init reads them. evaluate parses a group of conditions, and detail builds one
 * condition detail as JSON, so each case is written inline.
 */
package jp.co.valmedex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValmedexTest {
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Before
	public void setUp() {
		// Written and committed before init, because init reads this preference file.
		activity.getSharedPreferences("jp.co.valmedex.core", 0).edit()
				.putStringSet("tags", new HashSet<String>(Arrays.asList("sports"))).putInt("age", 30).commit();
		Preferences.init(activity);
	}

	/**
	 * Builds one condition detail: ct picks what kind of saved value is checked, nm names it,
	 * contain asks for its presence or absence, and action false turns the result round.
	 */
	static String detail(int ct, String name, boolean contain, boolean action) {
		return "{\"ct\":" + ct + ",\"nm\":\"" + name + "\",\"contain\":" + contain + ",\"action\":" + action + "}";
	}

	static Boolean evaluate(String json) throws Exception {
		return GroupCondition.parse(new JSONObject(json), null).evaluate();
	}

	@Test
	public void targetingConditionsAreEvaluatedAgainstSavedTagsAndKeys() throws Exception {
		// sports matches the saved tag and missing matches nothing, so this OR group is true.
		String orDetails = "{\"operator\":\"OR\",\"not\":false,\"conditionDetails\":[" + detail(1, "sports", true, true) + ","
				+ detail(2, "missing", true, true) + "]}";
		// age is saved, so asking for it to be absent is false, and not makes the group true.
		String notAge = "{\"operator\":\"AND\",\"not\":true,\"conditionDetails\":[" + detail(2, "age", false, true) + "]}";
		// Both groups are true, so AND gives true; with not set, the next line gives false.
		assertTrue(evaluate("{\"operator\":\"AND\",\"not\":false,\"conditions\":[" + orDetails + "," + notAge + "]}"));
		assertFalse(evaluate("{\"operator\":\"AND\",\"not\":true,\"conditions\":[" + orDetails + "," + notAge + "]}"));
		assertFalse("action false turns a match round",
				evaluate("{\"operator\":\"AND\",\"not\":false,\"conditions\":[{\"operator\":\"AND\",\"not\":false,\"conditionDetails\":["
						+ detail(1, "sports", true, false) + "]}]}"));
		assertTrue("a tag that is not there, asked not to be",
				evaluate("{\"operator\":\"OR\",\"not\":false,\"conditions\":[{\"operator\":\"OR\",\"not\":false,\"conditionDetails\":["
						+ detail(1, "music", false, true) + "]}]}"));
		// The AssertionError is not an AdException, so the test fails if parsing succeeds without
		// an operator.
		try {
			evaluate("{\"not\":false,\"conditions\":[]}");
			throw new AssertionError("no operator");
		} catch (AdException expected) {
			assertEquals(ErrorCode.RESPONSE, expected.code);
		}
	}

	@Test
	public void combineTruthTable() {
		DetailsCondition c = new DetailsCondition();
		c.operator = "AND";
		c.negated = false;
		// With AND, an empty list is false, not vacuously true.
		assertFalse(c.combine(Collections.<Boolean>emptyList()));
		assertTrue(c.combine(Arrays.asList(true, true)));
		assertFalse(c.combine(Arrays.asList(true, false)));
		assertTrue(c.combine(Arrays.asList(true)));
		c.operator = "OR";
		assertTrue(c.combine(Arrays.asList(false, true)));
		assertFalse(c.combine(Arrays.asList(false, false)));
		c.negated = true;
		// Negation flips both OR results, but as the last line checks, not the empty list.
		assertTrue(c.combine(Arrays.asList(false, false)));
		assertFalse(c.combine(Arrays.asList(true)));
		assertFalse("an empty list is false, negated or not", c.combine(Collections.<Boolean>emptyList()));
	}

	@Test
	public void loadAdPutsTheHtmlIntoTheWebView() throws Exception {
		AdManager.initialize();
		AdController controller = AdManager.instance.controller;
		// The layout is created before render, which needs the WebView made here.
		controller.createLayout(activity);
		controller.render(new AdResponse("<p>ad</p>", "http://base.example/"), new AdConfig(), new Rect(0, 0, 320, 50), false, false);
		// State and width are set at once; the HTML is loaded only after the main looper runs.
		assertEquals(AdState.LODING, controller.getState());
		assertEquals(320, controller.getWidth());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("<p>ad</p>", shadowOf(controller.webView).getLastLoadDataWithBaseURL().data);
		assertEquals("http://base.example/", shadowOf(controller.webView).getLastLoadDataWithBaseURL().baseUrl);
		// Trims the spaces and newline at both ends but keeps the inner space.
		assertEquals("x y", new TextParseTask(controller, "  x y \n").call());
	}

	@Test
	public void stateReceiverClosesOrInitializesByTheSavedId() {
		AdManager.initialize();
		AdManager.instance.receiver.onReceive(activity, new Intent());
		// setUp saves no "id", so the receiver leaves no controller.
		assertNull("no saved id: closed", AdManager.instance.controller);
		activity.getSharedPreferences("jp.co.valmedex.core", 0).edit().putString("id", "u1").commit();
		AdManager.instance.receiver.onReceive(activity, new Intent());
		// Once "id" is saved, the same broadcast sets up a BannerController.
		assertTrue(AdManager.instance.controller instanceof BannerController);
	}
}
