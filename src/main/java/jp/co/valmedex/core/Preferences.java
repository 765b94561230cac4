/*
 * Reads stored values from one private SharedPreferences file. init must be called before
 * getInstance or hasKey, because the instance is null until then. Each later init replaces the
 * instance.
 */
package jp.co.valmedex.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;

/**
 * 保存データ(ID、タグ、キー)の参照.
 */
final class Preferences {
    private static Preferences instance;
    private final SharedPreferences prefs;

    private Preferences(final Context context) {
        prefs = context.getSharedPreferences("jp.co.valmedex.core", Context.MODE_PRIVATE);
    }

    /**
     * 保存データを開く.
     * @param context {@link Context}
     */
    static synchronized void init(final Context context) {
        // The application context is kept, so the static instance does not hold on to an activity.
        instance = new Preferences(context.getApplicationContext());
    }

    static Preferences getInstance() {
        return instance;
    }

    /**
     * 保存されたID(なければ空文字).
     * @return String ID
     */
    String getId() {
        // Returns an empty string when no id is stored.
        return prefs.getString("id", "");
    }

    /**
     * タグが保存されているか.
     * @param name タグ名
     * @return boolean
     */
    boolean hasTag(final String name) {
        // A missing tag set counts as empty, so every tag then reads as absent.
        return prefs.getStringSet("tags", Collections.<String>emptySet()).contains(name);
    }

    /**
     * キーが保存されているか.
     * @param name キー名
     * @return boolean
     */
    static boolean hasKey(final String name) {
        // contains answers true for a stored key of any value type.
        return instance.prefs.contains(name);
    }
}
