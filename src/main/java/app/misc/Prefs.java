/*
 * Wraps one private SharedPreferences file. Its put methods write through a single shared editor
 * with `apply()`. `getInstance` lazily creates a `util.PrefsStore` as the process-wide instance.
 */
package app.misc;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppGlobals;

public class Prefs {
    public final int kind;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public static Prefs instance;
    public static Prefs altInstance;

    public static Prefs getInstance() {
        // Not synchronized, so two threads calling this together could each create an instance.
        if (instance == null) {
            instance = new util.PrefsStore();
        }
        return instance;
    }

    public Prefs(int kind) {
        this.kind = kind;
        // Only kind 1 opens the shared preferences here
        if (kind != 1) {
            return;
        }
        // Needs `AppGlobals.context` set before this runs.
        prefs = AppGlobals.context.getSharedPreferences("app_shared_preferences", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    // ==================================================
    // 核心存取方法
    // ==================================================
    public void putString(String key, String value) {
        editor.putString(key, value);
        // `apply()` updates memory at once and writes to disk in the background, so a following
        // get already sees the value.
        editor.apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }


    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }
}
