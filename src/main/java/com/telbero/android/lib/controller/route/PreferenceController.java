/*
 * Wraps the SharedPreferences file "SGPreferences" for int and string settings. Every read and
 * write goes through preferences(), which calls init with MODE_PRIVATE if nothing is loaded yet,
 * so calling init first is only needed for a different mode.
 */
package com.telbero.android.lib.controller.route;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in SharedPreferences ("SGPreferences"), loaded on first use.
 */
public final class PreferenceController {

    public SharedPreferences sharedPreferences;

    private final Context context;

    public PreferenceController(Context context) {
        this.context = context;
    }

    /**
     * Loads the preferences with the given mode (0 = private).
     */
    public void init(int mode) {
        sharedPreferences = context.getSharedPreferences("SGPreferences", mode);
    }

    private SharedPreferences preferences() {
        if (sharedPreferences == null) {
            init(Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following getInt already sees the new value.
        preferences().edit().putInt(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
