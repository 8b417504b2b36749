/*
 * Every getter and setter goes through prefs, which fetches the default SharedPreferences file for
 * the given context, so keys written here are read back by the same names everywhere in the app.
 * The writers call apply, which changes the in-memory values at once and writes to disk in the
 * background. A get right after a put therefore already sees the new value.
 */
package com.selrovel.androidutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads and writes the app's default SharedPreferences.
 */
public class PreferenceUtils {

    /** String preference, null when absent. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /**
     * A null value removes the key, so a later getString returns null again; resetProfile relies
     * on this to forget the stored user hash.
     */
    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Boolean preference, false when absent. */
    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /** Boolean preference that defaults to true (notification switches are on until turned off). */
    public static boolean getBooleanDefaultTrue(Context context, String key) {
        return prefs(context).getBoolean(key, true);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** String-set preference, an empty set when absent; a copy, safe to change. */
    public static Set<String> getStringSet(Context context, String key) {
        // The stored set must not be modified in place, which is why a new HashSet is built from
        // it; the empty default is copied the same way.
        return new HashSet<>(prefs(context).getStringSet(key, new HashSet<String>()));
    }

    public static void putStringSet(Context context, String key, Set<String> value) {
        prefs(context).edit().putStringSet(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
