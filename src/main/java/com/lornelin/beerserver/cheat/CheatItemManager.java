/*
 * Keeps a static table of cheat items supplied by a CheatItemSource and mirrors it to one private
 * preferences file named after the package. init must run first: it stores the activity and
 * source, adopts the source's array and loads saved state into it. Every other method reads the
 * static items array, so calling them before init throws NullPointerException. consumeItem writes
 * the whole table back after each use.
 */
package com.lornelin.beerserver.cheat;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

public class CheatItemManager {
	static Activity activity;
	static CheatItemSource source;
	static CheatItem[] items;

	public static CheatItem getItemAt(int index) {
		// Only the upper bound is checked, so a negative index throws
		// ArrayIndexOutOfBoundsException.
		if (index < items.length) {
			return items[index];
		}
		return null;
	}

	public static void loadAll() {
		SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName() + ("#CheatItemMgr"), Activity.MODE_PRIVATE);
		for (int i = 0; i < items.length; i++) {
			items[i].load(prefs);
		}
		Log.d("CheatItemMgr", "loaded(" + items.length + ").");
	}

	public static void init(Activity activity, CheatItemSource source) {
		CheatItemManager.activity = activity;
		CheatItemManager.source = source;
		items = CheatItemManager.source.getItems();
		loadAll();
	}

	public static CheatItem findById(int cheatId) {
		for (CheatItem cheatItem : items) {
			if (cheatItem.id == cheatId) {
				return cheatItem;
			}
		}
		return null;
	}

	public static void saveAll() {
		SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName() + ("#CheatItemMgr"), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		for (int i = 0; i < items.length; i++) {
			items[i].save(editor);
		}
		editor.commit();
		Log.d("CheatItemMgr", "saved(" + items.length + ").");
	}

	public static boolean consumeItem(int cheatId) {
		boolean result = false;
		CheatItem cheatItem = CheatItemManager.findById(cheatId);
		if (cheatItem != null) {
			// The result is taken before consume runs, so it reports whether a use was available;
			// for example count 1 returns true even though the count then drops to 0.
			result = cheatItem.count >= 1;
			cheatItem.consume();
			CheatItemManager.saveAll();
		}
		return result;
	}

	public static boolean isOwned(int cheatId) {
		CheatItem cheatItem = CheatItemManager.findById(cheatId);
		return cheatItem == null ? false : cheatItem.owned;
	}

	public static int getCount(int cheatId) {
		CheatItem cheatItem = CheatItemManager.findById(cheatId);
		return cheatItem == null ? 0 : cheatItem.count;
	}
}
