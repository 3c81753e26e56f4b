package com.lordavia.soundmeter.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordavia.soundmeter.application.BaseApplication;
import com.lordavia.soundmeter.config.PrefKeys;

/**
 * Static access to the PrefKeys.prefsName file of the application context.
 */
public class Preferences {

    /**
     * Looked up through the application context on each call, so callers need no Context of their
     * own.
     */
    private static SharedPreferences getPrefs() {
        return BaseApplication.getAppContext().getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean value) {
        // apply writes to disk in the background; the new value can be read at once.
        getPrefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Returns 0 when the key is unset.
     */
    public static float getFloat(String key) {
        return getPrefs().getFloat(key, 0);
    }
}
