/*
 * Exercises CheatItem's use counting and its saving and loading through SharedPreferences. It then
 * drives CheatItemManager, after init with the default item source, through lookups and
 * consumption of item 0.
 */
package com.lornelin.beerserver.cheat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheatItemTest {

	@Test
	public void consumeCountsDownMultiUseItemsOnly() {
		// The third constructor argument is 5 here and 1 in the one-off items below. With count 2,
		// the first consume leaves the item owned, and the second drops count to 0 and clears
		// owned.
		CheatItem multi = new CheatItem(1, 800, 5);
		multi.owned = true;
		multi.count = 2;
		multi.consume();
		assertTrue(multi.owned);
		multi.consume();
		assertEquals(0, multi.count);
		assertFalse("used up", multi.owned);

		CheatItem single = new CheatItem(2, 260, 1);
		single.owned = true;
		// With 1 as the third argument, consume leaves owned set.
		single.consume();
		assertTrue("a one-off decoration stays", single.owned);
	}

	@Test
	public void itemsSaveAndLoadByIdAndManagerConsumesOnlyWhatIsLeft() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		SharedPreferences prefs = activity.getSharedPreferences("items", 0);
		CheatItem item = new CheatItem(3, 270, 1);
		item.owned = true;
		item.count = 4;
		SharedPreferences.Editor e = prefs.edit();
		item.save(e);
		e.commit();
		// A fresh item with the same id 3 picks up owned and a count of 4; item 2 finds no entry
		// of its own and stays unowned.
		CheatItem loaded = new CheatItem(3, 270, 1);
		loaded.load(prefs);
		assertTrue(loaded.owned);
		assertEquals(4, loaded.count);
		CheatItem other = new CheatItem(2, 260, 1);
		other.load(prefs);
		assertFalse(other.owned);

		// Item 0 starts unowned, so its first consume returns false.
		CheatItemManager.init(activity, new DefaultCheatItemSource());
		assertFalse(CheatItemManager.consumeItem(0));
		CheatItemManager.findById(0).owned = true;
		CheatItemManager.findById(0).count = 1;
		assertTrue(CheatItemManager.consumeItem(0));
		// loadAll reads the stored values again, so isOwned(0) being false shows that the consume
		// was written back to the preferences.
		CheatItemManager.loadAll();
		assertFalse("the use is saved", CheatItemManager.isOwned(0));
		assertFalse(CheatItemManager.consumeItem(0));
		// Index 4 yields null rather than an exception.
		assertEquals(null, CheatItemManager.getItemAt(4));
	}
}
