/*
 * Reads and writes string and boolean settings by key in the default SharedPreferences. Writes use
 * apply, so they reach disk in the background, while reads in the same process see the new value
 * at once.
 */
package com.dorrivio.tracker.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in the default SharedPreferences.
 */
public class PreferenceUtils {
    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getSharedPreference(Context context, String key) {
        // Returns null when the key was never set.
        return getSharedPreference(context, key, null);
    }

    public static String getSharedPreference(Context context, String key, String defaultValue) {
        // getString throws ClassCastException if the key holds a value that is not a string.
        return preferences(context).getString(key, defaultValue);
    }

    public static void setSharedPreference(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBooleanSharedPreference(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void setBooleanSharedPreference(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
