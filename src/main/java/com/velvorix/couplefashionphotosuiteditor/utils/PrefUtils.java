/*
 * Reads and writes boolean and integer values by key in the default shared preferences, with the
 * caller choosing the default for a missing key.
 */
package com.velvorix.couplefashionphotosuiteditor.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Flags and numbers kept in the app's default preferences.
 */
public class PrefUtils {

    public static void setPref(Context context, String key, boolean value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after it sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getPref(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setIntPref(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getIntPref(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }
}
