package com.google.android.gms.internal.firebase_auth_api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's own small helpers (colours, dates, permission, error report) under the name the first
 * commit gives them; not the Firebase class of that name.
 */
public class zzkq {

    /** Colour used when the backend gives none or an unreadable one. */
    private static final int FALLBACK_COLOR = Color.GRAY;
    /** The forms a backend date-time comes in. */
    private static final String[] DATE_TIME_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "dd.MM.yyyy HH:mm"};

    /**
     * Parses a colour string "#RRGGBB" / "#AARRGGBB", also without '#' (e.g. "ffRRGGBB" from
     * Integer.toHexString); null or unreadable input gives a neutral grey.
     */
    public static int K1(String color) {
        if (color == null || color.trim().isEmpty()) {
            return FALLBACK_COLOR;
        }
        String c = color.trim();
        if (!c.startsWith("#")) {
            c = "#" + c;
        }
        try {
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return FALLBACK_COLOR;
        }
    }

    /** Reports a caught exception; never throws. */
    public static void A1(Throwable t) {
        Log.e("App", "caught exception", t);
    }

    /** True when the CAMERA permission is granted. */
    public static boolean i1(Context context) {
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /** Colours the window's status bar. */
    public static void r2(Activity activity, String color) {
        if (activity != null && Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(K1(color));
        }
    }

    /** Parses a backend date ("yyyy-MM-dd", with or without time, or "dd.MM.yyyy"); null when empty or unreadable. */
    public static Date J1(Context context, String value) {
        return parse(value, "yyyy-MM-dd", "dd.MM.yyyy");
    }

    /** Parses a backend date-time ("yyyy-MM-dd HH:mm:ss" or ISO "T" form), else as a plain date. */
    public static Date L1(Context context, String value) {
        Date date = parse(value, DATE_TIME_PATTERNS);
        return date != null ? date : J1(context, value);
    }

    /** Formats a date in the device's date format; "" for null. */
    public static String P0(Context context, Date date) {
        return date == null ? "" : android.text.format.DateFormat.getDateFormat(context).format(date);
    }

    /**
     * Display text of a stored form date or date-time value; a value it cannot read is returned
     * unchanged.
     */
    public static String R0(Context context, String value) {
        Date dateTime = parse(value, DATE_TIME_PATTERNS);
        if (dateTime != null) {
            return P0(context, dateTime) + " " + android.text.format.DateFormat.getTimeFormat(context).format(dateTime);
        }
        Date date = J1(context, value);
        return date != null ? P0(context, date) : value;
    }

    /** Tints a radio button: unselected colour normally, selected colour when checked. */
    public static void q2(AppCompatRadioButton button, int unselected, int selected) {
        CompoundButtonCompat.setButtonTintList(button, checkedList(unselected, selected));
    }

    /** Tints a switch's thumb and track for the unchecked and checked states. */
    public static void s2(SwitchCompat switchView, int thumbOff, int thumbOn, int trackOff, int trackOn) {
        switchView.setThumbTintList(checkedList(thumbOff, thumbOn));
        switchView.setTrackTintList(checkedList(trackOff, trackOn));
    }

    /** The class a value is cast with: the class itself (callers pass reference types). */
    public static <T> Class<T> E2(Class<T> type) {
        return type;
    }

    private static ColorStateList checkedList(int off, int on) {
        return new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{on, off});
    }

    private static Date parse(String value, String... patterns) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                return format.parse(value.trim());
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }
}
