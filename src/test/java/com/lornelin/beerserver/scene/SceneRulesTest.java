/*
 * Tests the rules of a round by stepping LaunchScene, BottleScene and FadeScene frame by frame
 * with update and by feeding touches straight into TouchQueue. setUp resets the static state the
 * scenes read (GameApp.activity, SoundManager, CheatItemManager, TouchQueue's counts and
 * GameScene.score), so each test starts with no score and no pending touch. ready launches a glass
 * and updates it until state[0] is 2, the state in which pouring, settling and flipping are tried.
 * Results are read from the scenes' public fields and from GameScene.score.
 */
package com.lornelin.beerserver.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.lornelin.beerserver.LayoutConstants;
import com.lornelin.beerserver.cheat.CheatItemManager;
import com.lornelin.beerserver.cheat.DefaultCheatItemSource;
import com.lornelin.beerserver.common.GameApp;
import com.lornelin.beerserver.common.SoundManager;
import com.lornelin.beerserver.common.TouchQueue;
import com.lornelin.beerserver.mode.GameScene;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules a round rests on: LaunchScene's scoring, spill and flip, BottleScene's pull, FadeScene's fade. */
@RunWith(RobolectricTestRunner.class)
public class SceneRulesTest {
	Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).get();
		GameApp.activity = activity;
		SoundManager.init(() -> true, 7);
		CheatItemManager.init(activity, new DefaultCheatItemSource());
		// The counts are zeroed after initQueues so no touch left over from an earlier test
		// reaches update.
		TouchQueue.initQueues();
		TouchQueue.downCount = 0;
		TouchQueue.upCount = 0;
		GameScene.score = 0;
	}

	static LaunchScene ready(LaunchScene glass, float angle) {
		// The glass is updated until state[0] reaches 2; the loop has no frame limit.
		glass.launch(0xf000, LayoutConstants.bottomY, 1, angle);
		while (glass.state[0] != 2) glass.update();
		return glass;
	}

	static int settle(int power, boolean finishing) {
		LaunchScene glass = ready(new LaunchScene(), 0);
		glass.power = power;
		glass.finishing = finishing;
		// Cleared after ready so only what settle awards is counted.
		GameScene.score = 0;
		glass.settle();
		glass.settle();
		return GameScene.score;
	}

	@Test
	public void settleScoresByFillRank() {
		// The cases show score = power × rank + power / 100, with rank 4 at 9700, 3 at 9500, 2 at
		// 8500 and 1 at 7000; for example 9700 gives 38800 + 97 = 38897. A spilled (finishing)
		// glass scores 0 even at 10000.
		assertEquals(9700 * 4 + 97, settle(9700, false));
		assertEquals(9500 * 3 + 95, settle(9500, false));
		assertEquals(8500 * 2 + 85, settle(8500, false));
		assertEquals(7000 + 70, settle(7000, false));
		assertEquals(0, settle(0, false));
		assertEquals("a spilled glass scores nothing", 0, settle(10000, true));
	}

	static void pourUntilFullOrSpilled(LaunchScene glass) {
		// charge returns false once the glass spills, which ends the loop early; otherwise the
		// loop stops after 30 frames.
		for (int i = 0; i < 30 && glass.charge(80); i++) glass.update();
	}

	@Test
	public void overflowSpillsUnlessExtraCapacityIsOwned() {
		LaunchScene glass = ready(new LaunchScene(), 0);
		pourUntilFullOrSpilled(glass);
		// Overflow sets finishing and state 6, and further frames move the glass to state 7 with
		// no score.
		assertTrue(glass.finishing);
		assertEquals(6, glass.state[0]);
		for (int i = 0; i < 40 && glass.state[0] == 6; i++) glass.update();
		assertEquals(7, glass.state[0]);
		assertEquals(0, GameScene.score);

		// Marks item 1 as owned with a count of 3 in the preference file CheatItemManager reads;
		// loadAll then picks it up.
		activity.getSharedPreferences(activity.getPackageName() + "#CheatItemMgr", 0).edit()
				.putBoolean("#CheatItem__1_HASITEM", true).putInt("#CheatItem__1_CURRENTCOUNT", 3).commit();
		CheatItemManager.loadAll();
		glass = ready(new LaunchScene(), 0);
		// With the item, every charge succeeds, power stops at maxCharge, and one item is spent (3
		// to 2).
		for (int i = 0; i < 30; i++) assertTrue(glass.charge(80));
		assertFalse(glass.finishing);
		assertEquals(LaunchScene.maxCharge, glass.power);
		assertEquals("one item used for the overflowing glass", 2, CheatItemManager.getCount(1));
	}

	@Test
	public void upsideDownGlassTakesNoBeerAndFlipsWhenTapped() {
		LaunchScene glass = ready(new LaunchScene(), 180);
		// At 180 degrees charge still returns true, but power stays 0.
		assertTrue(glass.charge(80));
		assertEquals(0, glass.power);

		tapAt(400, 100);
		glass.update();
		assertEquals("a tap away from the glass does nothing", 2, glass.state[0]);

		// A tap on the glass starts the flip (state 5). downCount is cleared next so the same tap
		// is not read again on each frame, and the flip ends in state 2 at angle 0.
		tapAt(240, 444);
		glass.update();
		assertEquals(5, glass.state[0]);
		TouchQueue.downCount = 0;
		for (int i = 0; i < 20 && glass.state[0] == 5; i++) glass.update();
		assertEquals(2, glass.state[0]);
		assertEquals(0.0, glass.angle, 0);

		// The glass is upright now, so this charge adds beer, and a glass holding beer does not
		// flip.
		glass.charge(80);
		tapAt(240, 444);
		glass.update();
		assertEquals("a glass with beer in it is not flipped", 2, glass.state[0]);
	}

	static void tapAt(int x, int y) {
		// Reuses the first preallocated down event; a downCount of 1 is what update reads as one
		// tap.
		TouchQueue.downEvents[0].setLocation(x, y);
		TouchQueue.downCount = 1;
	}

	static void event(int action, int y) {
		// Goes through addEvent and processEvents, the path BottleScene reads for down, move and
		// up, always at x 300.
		MotionEvent e = MotionEvent.obtain(0, 0, action, 300, y, 0);
		TouchQueue.addEvent(e);
		TouchQueue.processEvents();
	}

	@Test
	public void bottlePullIsClampedAndPoursIntoTheGlass() {
		// BottleScene pours into SceneManager.launchScene, so that shared glass is the one
		// readied.
		ready(SceneManager.launchScene, 0);
		BottleScene bottle = new BottleScene();
		bottle.start();
		TouchQueue.downEvents[0].setLocation(100, 150);
		TouchQueue.downCount = 1;
		bottle.update();
		assertEquals("a touch off the bottle", 0, bottle.state[0]);

		event(MotionEvent.ACTION_DOWN, 150);
		bottle.update();
		assertEquals(1, bottle.state[0]);
		// The move from y 150 to y 400 is 250 px, yet pullDistance reads 80: the pull is capped
		// there.
		event(MotionEvent.ACTION_MOVE, 400);
		bottle.update();
		assertEquals(80, bottle.pullDistance);
		event(MotionEvent.ACTION_MOVE, 400);
		bottle.update();
		assertEquals(400, SceneManager.launchScene.power);
		// Moving above the starting y gives 0, so the pull never goes negative.
		event(MotionEvent.ACTION_MOVE, 100);
		bottle.update();
		assertEquals(0, bottle.pullDistance);
		event(MotionEvent.ACTION_UP, 150);
		bottle.update();
		assertEquals(0, bottle.state[0]);
		assertEquals(7, SceneManager.launchScene.state[0]);
		assertEquals("two frames poured at the pull of 80", 800 + 8, GameScene.score);
	}

	/**
	 * Records the alpha of each drawARGB call, so a test can see whether drawFade drew and with
	 * what alpha.
	 */
	static class ArgbCanvas extends Canvas {
		final List<Integer> alphas = new ArrayList<Integer>();

		@Override
		public void drawARGB(int a, int r, int g, int b) {
			alphas.add(a);
		}
	}

	@Test
	public void fadeReachesItsColourInItsFramesThenEnds() {
		// A fade of 10 frames is done exactly after the tenth updateFade, draws once at full alpha
		// for 0xff000000, and draws nothing after that.
		FadeScene.startFade(0, 0xff000000, 10);
		assertFalse(FadeScene.isDone());
		for (int i = 0; i < 9; i++) FadeScene.updateFade();
		assertFalse(FadeScene.isDone());
		FadeScene.updateFade();
		assertTrue(FadeScene.isDone());
		ArgbCanvas c = new ArgbCanvas();
		FadeScene.drawFade(c);
		assertEquals(255, (int) c.alphas.get(0));
		FadeScene.updateFade();
		FadeScene.drawFade(c);
		assertEquals("the finished fade draws no more", 1, c.alphas.size());
	}
}
