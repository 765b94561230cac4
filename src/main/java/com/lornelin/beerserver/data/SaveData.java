/*
 * Keeps five integer game settings in memory and copies them to and from a private
 * SharedPreferences file; setActivity must run before load or save.
 */
package com.lornelin.beerserver.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SaveData {
	static Activity activity;

	/**
	 * Position i in values, keyNames and defaults is the same setting, so the three arrays must
	 * keep one order.
	 */
	public static int[] values = new int[5];
	public static String[] keyNames = { "playCount", "score", "sound", "level", "scoreTotal" };
	public static int[] defaults = { 0, 0, 1, 1, 0 };

	// setter
	public static void setActivity(Activity ac) {
		activity = ac;
	}

	public static void load() {
		SharedPreferences pref = activity.getSharedPreferences("game_club_beerserver", Context.MODE_PRIVATE);
		for (int i = 0; i < keyNames.length; i++) {
			values[i] = pref.getInt(keyNames[i], defaults[i]);
		}
	}

	public static void save() {
		Editor e = activity.getSharedPreferences("game_club_beerserver", Context.MODE_PRIVATE).edit();
		for (int i = 0; i < keyNames.length; i++) {
			e.putInt(keyNames[i], values[i]);
		}
		// Writes synchronously before returning.
		e.commit();
	}
}
