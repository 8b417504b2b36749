package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's own helpers (empty test, preferences, file names) under the name the first commit
 * gives them; not ExoPlayer's class. Preferences are the app's default SharedPreferences.
 */
public class Assertions {

    /** True when the text is null or empty. */
    public static boolean w(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** File name of a download: the last path segment of the URL without query or fragment. */
    public static String u(String url) {
        String name = url;
        int cut = name.indexOf('?');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        cut = name.indexOf('#');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /** String preference, null when absent. */
    public static String B(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void E(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Boolean preference, false when absent. */
    public static boolean y(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /** Boolean preference that defaults to true (notification switches are on until turned off). */
    public static boolean z(Context context, String key) {
        return prefs(context).getBoolean(key, true);
    }

    public static void C(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** String-set preference, an empty set when absent; a copy, safe to change. */
    public static Set<String> A(Context context, String key) {
        return new HashSet<>(prefs(context).getStringSet(key, new HashSet<String>()));
    }

    public static void D(Context context, String key, Set<String> value) {
        prefs(context).edit().putStringSet(key, value).apply();
    }

    /** True when the system lets the app show notifications. */
    public static boolean a(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens the system settings page of the app's notifications (app details before Android 8). */
    public static void v(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
