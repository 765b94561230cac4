/*
 * Launches the game with a stored best of 4321. It checks that the game reaches the home screen in
 * state 1 with that best in SaveData, both sprite bitmaps loaded and sound enabled.
 */
package com.lornelin.beerserver.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lornelin.beerserver.data.SaveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launchReachesHomeWithSavedBest() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("game_club_beerserver", Context.MODE_PRIVATE)
				.edit().putInt("score", 4321).commit();
		Host host = Host.launchHome();
		try {
			assertEquals("HomeScene", host.mode());
			assertEquals(4321, SaveData.values[1]);
			assertNotNull(SpriteDrawer.bitmaps[0]);
			assertNotNull(SpriteDrawer.bitmaps[1]);
			assertTrue(SoundManager.soundEnabled);
			// If the check fails, its message is host.state(), a dump of the mode, states, score,
			// save data and any shown dialog.
			assertTrue(host.state(), host.states()[0] == 1);
		} finally {
			// Stops the game's threads even when an assertion fails, so they do not outlive the
			// test.
			host.stop();
		}
	}
}
