/*
 * Inflates the profile header layout and styles it once in the constructor. setData then fills the
 * three texts and can be called again to refresh them; until it runs, the texts stay unset.
 */
package com.selrovel.blappsta.utils.customViews;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;

/**
 * Top of the profile form: a round badge with the initials, the name and the mail address, in
 * the profile header colours.
 */
public class ProfileHeader extends LinearLayout {

    public TextView initialsView;
    public TextView titleView;
    public TextView subtitleView;

    public ProfileHeader(Context context, Settings settings) {
        super(context);
        inflate(context, R.layout.profile_header, this);
        initialsView = findViewById(R.id.textView_initials);
        titleView = findViewById(R.id.textView_title);
        subtitleView = findViewById(R.id.textView_subtitle);
        int textColor = ColorUtils.parseColor(settings.getColors().getColorsProfile().getColorHeaderTitle());
        setBackgroundColor(ColorUtils.parseColor(settings.getColors().getColorsProfile().getColorHeaderBackground()));
        titleView.setTextColor(textColor);
        subtitleView.setTextColor(textColor);
        // The initials take the header background colour and sit on a badge filled with the header
        // item image colour, so they stand out against the badge rather than the header.
        initialsView.setTextColor(ColorUtils.parseColor(settings.getColors().getColorsProfile().getColorHeaderBackground()));
        GradientDrawable circle = new GradientDrawable();
        // An OVAL drawable fills the view's bounds, so the badge is a circle only when the
        // initials view is as wide as it is tall.
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(ColorUtils.parseColor(settings.getColors().getColorsProfile().getColorHeaderItemImage()));
        initialsView.setBackground(circle);
    }

    public void setData(String title, String subtitle, String initials) {
        titleView.setText(title);
        subtitleView.setText(subtitle);
        initialsView.setText(initials);
    }
}
