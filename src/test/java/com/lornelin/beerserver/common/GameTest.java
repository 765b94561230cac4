/*
 * Drives the whole game through Host from launch. It covers a round with and without a new best
 * score, the sound toggle, the cheat-item screen, the quit dialog, the link icons, the options
 * menu, and pause and back during a round. Each test checks modes, saved values, played sounds,
 * dialogs and the intents the game starts; Host scales each tap from the 480x640 layout to the
 * view's size.
 */
package com.lornelin.beerserver.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.lornelin.beerserver.R;
import com.lornelin.beerserver.cheat.CheatItemManager;
import com.lornelin.beerserver.data.SaveData;
import com.lornelin.beerserver.mode.GameScene;
import com.lornelin.beerserver.scene.SceneManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Each part of the game, run from the start as the activity joins the game's classes. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Held per test so that the After method can stop whichever host the test launched.
	 */
	Host host;

	@After
	public void stop() throws Exception {
		// Stopping after every test keeps one test's game threads and surfaces from running on
		// into the next; the null check covers a test that failed before launching.
		if (host != null) host.stop();
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static MediaPlayer bgm() {
		// The music player is read from SoundManager's static field bgmPlayer by reflection.
		return ReflectionHelpers.getStaticField(SoundManager.class, "bgmPlayer");
	}

	static boolean applausePlayed() {
		SoundPool pool = ReflectionHelpers.getStaticField(SoundManager.class, "soundPool");
		// The shadow SoundPool records which resources were played, so checking for the applause
		// needs no audio.
		return shadowOf(pool).wasResourcePlayed(R.raw.applause);
	}

	@Test
	public void roundPoursScoresAndSavesNewBestAfterFiftySeconds() throws Exception {
		host = Host.launchHome();
		host.startRound();
		assertEquals(2, SceneManager.launchScene.state[0]);
		host.drag(320, 150, 320, 180, 200);
		int score = GameScene.score;
		// A pour from y 150 to 180, held for 200 ms, must score something but stay below 7070.
		assertTrue("a short pour scores x1 plus power/100: " + score, score > 0 && score < 7070);
		// 50500 ms outlasts the 50-second round by half a second, so the result state 2 is
		// reached.
		host.step(50500);
		assertEquals(2, host.states()[0]);
		assertEquals(score, SaveData.values[1]);
		// The new best goes both to SaveData.values[1] and to the "score" key of the
		// game_club_beerserver preferences.
		assertEquals(score, context().getSharedPreferences("game_club_beerserver", 0).getInt("score", -1));
		assertTrue(applausePlayed());
		assertNull("no review request after a new best", Host.dialog());
		host.step(800);
		// (60, 552) is the retry button of the result screen; after it the score is 0 and the
		// state goes back to 1.
		host.tap(60, 552);
		assertEquals("retry resets the round", 0, GameScene.score);
		assertEquals(1, host.states()[0]);
	}

	@Test
	public void roundWithoutNewBestRequestsReviewAndResultButtonsLead() throws Exception {
		// A stored best of 999999 cannot be beaten, so the round ends without a new best.
		context().getSharedPreferences("game_club_beerserver", 0).edit().putInt("score", 999999).commit();
		host = Host.launchHome();
		host.startRound();
		// endRound moves the round's start back by 50 seconds instead of waiting the time out.
		host.endRound();
		assertEquals(2, host.states()[0]);
		assertEquals(999999, SaveData.values[1]);
		assertFalse(applausePlayed());
		assertNotNull("review request on the first round", Host.dialog());
		// Choosing review later dismisses the request dialog.
		host.click("cd_request_review_button_review_later");
		assertNull(Host.dialog());
		host.step(600);
		// (420, 552) on the result screen leads home; waitFor keeps stepping until HomeScene shows
		// or 2 s pass.
		host.tap(420, 552);
		host.waitFor("HomeScene", 2000);
		assertEquals("result button 4 leads home", "HomeScene", host.mode());
	}

	@Test
	public void soundButtonTogglesSavesAndStopsOrRestartsMusic() throws Exception {
		host = Host.launchHome();
		assertTrue(bgm().isPlaying());
		// (28, 612) is the sound button; each tap flips SaveData.values[2] and the "sound"
		// preference between 1 and 0, and stops or restarts the music.
		host.tap(28, 612);
		assertEquals(0, SaveData.values[2]);
		assertEquals(0, context().getSharedPreferences("game_club_beerserver", 0).getInt("sound", -1));
		assertFalse(bgm().isPlaying());
		host.tap(28, 612);
		assertEquals(1, context().getSharedPreferences("game_club_beerserver", 0).getInt("sound", -1));
		assertTrue(bgm().isPlaying());
	}

	@Test
	public void cheatItemsScreenShowsSavedCountsAndBackReturnsHome() throws Exception {
		// The preferences file is the package name plus "#CheatItemMgr", and each item's keys
		// carry its id; here item 1 is owned with a count of 3.
		context().getSharedPreferences(context().getPackageName() + "#CheatItemMgr", 0).edit()
				.putBoolean("#CheatItem__1_HASITEM", true).putInt("#CheatItem__1_CURRENTCOUNT", 3).commit();
		host = Host.launchHome();
		// (330, 508) opens the screen whose mode class is ScoreScene, and 1.5 s of steps pass
		// before the checks.
		host.tap(330, 508);
		host.waitFor("ScoreScene", 2000);
		host.step(1500);
		assertTrue(CheatItemManager.isOwned(1));
		assertEquals(3, CheatItemManager.getCount(1));
		assertFalse(CheatItemManager.isOwned(0));
		host.back();
		host.waitFor("HomeScene", 2000);
		assertEquals("HomeScene", host.mode());
	}

	@Test
	public void quitDialogCancelsOpensMoreAppsAndQuits() throws Exception {
		host = Host.launchHome();
		// (420, 508) brings up the quit dialog; negative leaves the game on the home screen and
		// still running.
		host.tap(420, 508);
		host.dialogButton("negative");
		assertNull(Host.dialog());
		assertEquals("HomeScene", host.mode());
		assertFalse(host.game.isFinishing());
		host.tap(420, 508);
		// Positive opens one page and finishes the game, while neutral in the next test finishes
		// it without opening anything.
		host.dialogButton("positive");
		assertEquals("http://scores.example/Look.php", host.opened.get(0).getDataString());
		assertTrue(host.game.isFinishing());
	}

	@Test
	public void quitButtonFinishesTheGame() throws Exception {
		host = Host.launchHome();
		host.tap(420, 508);
		host.dialogButton("neutral");
		assertTrue(host.game.isFinishing());
		assertTrue(host.opened.isEmpty());
	}

	@Test
	public void linkIconsOpenTheirPages() throws Exception {
		host = Host.launchHome();
		// Four icons are tapped but only three intents are started, and opened keeps them in the
		// order they were started.
		host.tap(442, 602);
		host.tap(378, 602);
		host.tap(300, 602);
		host.tap(240, 602);
		assertEquals(3, host.opened.size());
		assertEquals("http://www.social.example/pages/sample/000000000000000", host.opened.get(0).getDataString());
		assertEquals("https://plus.social.example/u/0/000000000000000000000/posts", host.opened.get(1).getDataString());
		assertEquals("market://details?id=com.lornelin.beerserver", host.opened.get(2).getDataString());
	}

	@Test
	public void optionsMenuSendsFeedbackMailAndOpensPortal() throws Exception {
		host = Host.launchHome();
		// Menu item 0 first asks for confirmation. Positive then starts an ACTION_SENDTO intent
		// whose scheme-specific part is the feedback address, with a fixed subject.
		host.menu(0);
		AlertDialog d = (AlertDialog) Host.dialog();
		assertEquals("Send your feedback by mail to feedback@lornelin.example?", shadowOf(d).getMessage().toString());
		host.dialogButton("positive");
		Intent mail = host.opened.get(0);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("feedback@lornelin.example", mail.getData().getSchemeSpecificPart());
		assertEquals("Feedback on Beer Server", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// No dialog button is pressed here; menu item 1 opens its page directly.
		host.menu(1);
		assertEquals("http://portal.lornelin.example/", host.opened.get(1).getDataString());
	}

	@Test
	public void backInARoundReturnsHomeAndPauseStopsMusic() throws Exception {
		host = Host.launchHome();
		host.startRound();
		assertTrue(bgm().isPlaying());
		// Pausing the activity stops the background music, and resuming it restarts the music.
		host.controller.pause();
		assertFalse(bgm().isPlaying());
		host.controller.resume();
		assertTrue(bgm().isPlaying());
		// Back during a round returns to HomeScene.
		host.back();
		host.waitFor("HomeScene", 2000);
		assertEquals("HomeScene", host.mode());
	}
}
