/*
 * Builds a standalone centred text view styled like a list row with the profile list background
 * and title colours; it holds no state and does nothing on tap by itself.
 */
package com.selrovel.blappsta.utils.customViews;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;

/**
 * Centred text row used as a button at the end of a form (e.g. "delete filter"); the caller sets
 * the click listener.
 */
public class FormularCenterText extends AppCompatTextView {

    public FormularCenterText(Context context, Settings settings, String text) {
        super(context);
        // 16dp on every side, converted for the screen density, e.g. 48px at density 3; the 16sp
        // text size also follows the user's font scale.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setBackgroundColor(ColorUtils.parseColor(settings.getColors().getColorsProfile().getColorListitemBackground()));
        setTextColor(ColorUtils.parseColor(settings.getColors().getColorsProfile().getColorListitemTitle()));
        setText(text);
    }
}
