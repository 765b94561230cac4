/*
 * Drives the ranking flows end to end under Robolectric. Each test starts a RankingServer with a
 * check secret, seeds the best score in preferences, launches the home screen through Host, and
 * then taps and clicks its way through the entry screen. Assertions read the server's recorded
 * entries, the intents Host keeps in opened, the entry fields' text and the latest toast. Page
 * URLs are checked against the player id held in RankingManager's static userId. After each test,
 * stop shuts the host down and then every server.
 */
package com.lornelin.beerserver.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.lornelin.menuelib.rev1.Ranking.RankingManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.RankingServer;
import standin.Servers;

/** Ranking entry, ranking page and player page, from the home screen through the stand-in ranking server. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
	/**
	 * Base of each ranking page URL the tests expect. The entry path adds aid and uid to it, and
	 * the player page adds only uid.
	 */
	static final String LOOK = "http://ranking0.app.example/Look.php";
	Host host;

	@After
	public void stop() throws Exception {
		// host is still null if a test fails before launchWithBest assigns it, and the check keeps
		// teardown from throwing in that case.
		if (host != null) host.stop();
		Servers.stop();
	}

	Host launchWithBest(int best) throws Exception {
		// The best score is written under "score" before launch so the entry screen can show it.
		// commit writes synchronously, so the value is in place before the home screen starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("game_club_beerserver", 0).edit().putInt("score", best).commit();
		return host = Host.launchHome();
	}

	static String uid() {
		// Read by reflection from a private static field, so URLs are compared with the id the app
		// actually holds at run time rather than a fixed value.
		return ReflectionHelpers.getStaticField(RankingManager.class, "userId");
	}

	String field(String id) {
		return ((TextView) host.view(id)).getText().toString();
	}

	void openEntry() throws Exception {
		// The step before the tap lets the home scene come up, and the step after it lets the
		// entry screen appear before its fields are read.
		host.step(300);
		host.tap(150, 508);
		host.step(600);
	}

	@Test
	public void entryPostsTheNameAndBestThenOpensTheRankingPage() throws Exception {
		// The secret matches the one the app's check codes are made with, so entries are accepted;
		// errorsAreShownAndNothingIsStored uses another secret and is refused.
		RankingServer ranking = RankingServer.start("YOUR_RANKING_SECRET");
		launchWithBest(1234);
		openEntry();
		// A player the server does not know yet gets an empty name field, while the score field
		// shows the seeded best.
		assertEquals("", field("view_entry_score_value_name"));
		assertEquals("1234", field("view_entry_score_value_score"));
		host.type("view_entry_score_value_name", "Alice");
		host.click("view_entry_score_button_update_and_see");
		assertEquals(1, ranking.entries.size());
		assertEquals("Alice", ranking.entries.get(0).name);
		assertEquals(1234, ranking.entries.get(0).score);
		// opened index 0 is the entry screen and index 1 is the ranking page opened after the
		// post.
		assertEquals(LOOK + "?aid=YOUR_RANKING_GAME_ID&uid=" + uid(), host.opened.get(1).getDataString());
		host.waitFor("HomeScene", 2000);

		// On reopening, the entry screen looks this uid up on the server and fills in the name
		// just saved.
		openEntry();
		assertEquals("the server knows the player now", "Alice", field("view_entry_score_value_name"));
	}

	@Test
	public void withoutThePhoneStatePermissionTheEntryStillReachesTheServer() throws Exception {
		RankingServer ranking = RankingServer.start("YOUR_RANKING_SECRET");
		// The shadow denies the phone-state permission. The entry is still posted, and userId
		// becomes a 32-character id of the app's own.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		launchWithBest(42);
		openEntry();
		host.type("view_entry_score_value_name", "Carol");
		host.click("view_entry_score_button_update_and_see");
		assertEquals(1, ranking.entries.size());
		assertEquals("Carol", ranking.entries.get(0).name);
		assertEquals("a player id of its own", 32, uid().length());
	}

	@Test
	public void seeOpensThePageWithoutPostingAndBackCancels() throws Exception {
		RankingServer ranking = RankingServer.start("YOUR_RANKING_SECRET");
		launchWithBest(10);
		openEntry();
		// "see" opens the same URL as update-and-see but posts nothing.
		host.click("view_entry_score_button_see");
		assertTrue(ranking.entries.isEmpty());
		assertEquals(LOOK + "?aid=YOUR_RANKING_GAME_ID&uid=" + uid(), host.opened.get(1).getDataString());
		host.waitFor("HomeScene", 2000);

		openEntry();
		// The screen's back button and the system back both return to HomeScene without posting.
		host.click("view_entry_score_button_back");
		host.waitFor("HomeScene", 2000);
		assertEquals("HomeScene", host.mode());
		openEntry();
		host.back();
		host.waitFor("HomeScene", 2000);
		assertEquals("HomeScene", host.mode());
		// The four intents are entry, ranking page, entry and entry; neither back path opens
		// anything.
		assertEquals("only the entry screens were opened", 4, host.opened.size());
		assertTrue(ranking.entries.isEmpty());
	}

	@Test
	public void playerPageOpensAndReturnsHome() throws Exception {
		RankingServer.start("YOUR_RANKING_SECRET");
		launchWithBest(0);
		// This tap goes straight to the player page, so it is opened.get(0), and its URL carries
		// only uid.
		host.tap(240, 508);
		host.step(600);
		assertEquals(LOOK + "?uid=" + uid(), host.opened.get(0).getDataString());
		host.waitFor("HomeScene", 2000);
		assertEquals("HomeScene", host.mode());
	}

	@Test
	public void resultButtonOneOpensTheEntry() throws Exception {
		RankingServer.start("YOUR_RANKING_SECRET");
		launchWithBest(500);
		host.startRound();
		host.endRound();
		host.step(600);
		// A dialog with a "later" button may follow the round; it is dismissed only when one is
		// showing, so the next tap reaches the result screen.
		if (Host.dialog() != null) host.click("cd_request_review_button_review_later");
		host.tap(150, 552);
		host.step(600);
		assertEquals("MainMenuScene", host.mode());
		assertEquals("500", field("view_entry_score_value_score"));
	}

	@Test
	public void errorsAreShownAndNothingIsStored() throws Exception {
		// This secret differs from the app's, so the server refuses every check code.
		RankingServer ranking = RankingServer.start("another secret");
		launchWithBest(77);
		openEntry();
		// Merely opening the entry screen asks the server about the player, and its error text
		// becomes a toast.
		assertEquals("the server's GetUser error is shown", "No entry for this player yet", ShadowToast.getTextOfLatestToast());
		host.click("view_entry_score_button_update_and_see");
		assertEquals("Please enter a name.", ShadowToast.getTextOfLatestToast());
		host.type("view_entry_score_value_name", "Bob");
		host.click("view_entry_score_button_update_and_see");
		assertEquals("a bad check code is refused", "The entry could not be sent. Please try again later.", ShadowToast.getTextOfLatestToast());
		assertTrue(ranking.entries.isEmpty());

		// With the servers stopped, the send fails in another way but gives the same toast. reset
		// clears the earlier toast so the assertion sees a new one, and a single opened intent
		// shows the ranking page never opened.
		Servers.stop();
		ShadowToast.reset();
		host.click("view_entry_score_button_update_and_see");
		assertEquals("The entry could not be sent. Please try again later.", ShadowToast.getTextOfLatestToast());
		assertEquals("still on the entry screen", 1, host.opened.size());
	}
}
