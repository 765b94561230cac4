/*
 * Tracks one cheat item's ownership and remaining uses, and saves or loads both to
 * SharedPreferences under keys built from its id; cost and maxCount are not stored.
 */
package com.lornelin.beerserver.cheat;

import android.content.SharedPreferences;
import android.util.Log;

public class CheatItem {
	int id;

	int cost;

	int count;

	boolean owned;

	int maxCount;

	public CheatItem(int id, int cost, int maxCount) {
		super();
		this.id = id;
		this.owned = false;
		this.cost = cost;
		this.maxCount = maxCount;
	}

	/**
	 * Only items whose maxCount exceeds 1 lose a use here; with maxCount 1 the item stays owned
	 * and the call only logs.
	 */
	public void consume() {
		if (owned) {
			if (maxCount > 1) {
				count--;
				if (count == 0) {
					owned = false;
				}
			}
		}
		Log.d("CheatItem.consume", "id=" + id + ", has=" + owned + ", count=" + count);
	}

	public void save(SharedPreferences.Editor editor) {
		// For id 3 the keys become "#CheatItem__3_HASITEM" and "#CheatItem__3_CURRENTCOUNT",
		// because the format adds its own underscore after the literal.
		String prefix = String.format("%s_%d_", "#CheatItem_", id);
		editor.putBoolean(prefix + "HASITEM", owned);
		editor.putInt(prefix + "CURRENTCOUNT", count);
		Log.d("CheatItem.save", "id=" + id + ", has=" + owned + ", count=" + count);
	}

	public void load(SharedPreferences prefs) {
		// Must build exactly the prefix save uses, or every lookup falls back to false and 0.
		String prefix = String.format("%s_%d_", "#CheatItem_", id);
		owned = prefs.getBoolean(prefix + "HASITEM", false);
		count = prefs.getInt(prefix + "CURRENTCOUNT", 0);
		Log.d("CheatItem.load", "id=" + id + ", has=" + owned + ", count=" + count);
	}
}
