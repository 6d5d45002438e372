/*
 * Stores and reads integers by key in the default shared preferences file.
 */
package com.velvorix.couplefashionphotosuiteditor.activity;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Whole-number settings kept in the app's default preferences.
 */
public class SharedPrefsss {

    public static boolean contain(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).contains(key);
    }

    public static int getInt(Context context, String key) {
        // A missing key reads as 0, so contain is the only way to tell a stored 0 from nothing
        // stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static void save(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
