/*
 * Turns backend colour strings into Android colour ints, falling back to grey, and applies them to
 * the status bar and to the checked and unchecked states of radio buttons and switches.
 */
package com.selrovel.androidutils;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.CompoundButtonCompat;

/**
 * The backend's colours: parsing them and applying them to the status bar and to checkable views.
 */
public class ColorUtils {

    /** Colour used when the backend gives none or an unreadable one. */
    private static final int FALLBACK_COLOR = Color.GRAY;

    /**
     * Parses a colour string "#RRGGBB" / "#AARRGGBB", also without '#' (e.g. "ffRRGGBB" from
     * Integer.toHexString); null or unreadable input gives a neutral grey.
     */
    public static int parseColor(String color) {
        // Null, empty or blank input gives FALLBACK_COLOR without trying to parse.
        if (color == null || color.trim().isEmpty()) {
            return FALLBACK_COLOR;
        }
        String c = color.trim();
        // A missing '#' is added, so "336699" reads as opaque "#336699" and "ff336699" as the ARGB
        // form "#ff336699".
        if (!c.startsWith("#")) {
            c = "#" + c;
        }
        try {
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            // Color.parseColor throws IllegalArgumentException for anything it can't read, e.g.
            // "#12345" with five digits; that becomes grey instead of a crash.
            return FALLBACK_COLOR;
        }
    }

    /** Colours the window's status bar. */
    public static void setStatusBarColor(Activity activity, String color) {
        // Window.setStatusBarColor exists from API level 21; below that, and with no activity, the
        // call does nothing.
        if (activity != null && Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(parseColor(color));
        }
    }

    /** Tints a radio button: unselected colour normally, selected colour when checked. */
    public static void tintRadioButton(AppCompatRadioButton button, int unselected, int selected) {
        CompoundButtonCompat.setButtonTintList(button, checkedList(unselected, selected));
    }

    /** Tints a switch's thumb and track for the unchecked and checked states. */
    public static void tintSwitch(SwitchCompat switchView, int thumbOff, int thumbOn, int trackOff, int trackOn) {
        switchView.setThumbTintList(checkedList(thumbOff, thumbOn));
        switchView.setTrackTintList(checkedList(trackOff, trackOn));
    }

    private static ColorStateList checkedList(int off, int on) {
        // A ColorStateList takes the first state set that matches and the empty set matches every
        // state, so the checked entry has to come first or it would never be used.
        return new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{on, off});
    }
}
