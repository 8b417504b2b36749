/*
 * Inflates the header layout into this LinearLayout and fills its single title view from the
 * item's title. The row uses the profile header background colour and the title the header title
 * colour; it keeps no other state.
 */
package com.selrovel.blappsta.utils.customViews;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.ItemBase;

/**
 * Section title row above a group of form cells, in the profile header colours.
 */
public class FormularSectionHeader extends LinearLayout {

    public TextView titleView;

    public FormularSectionHeader(Context context, Settings settings, ItemBase item) {
        super(context);
        // Inflating with this as root attaches the layout's views here, which is why findViewById
        // on this finds the title right after.
        inflate(context, R.layout.formular_section_header, this);
        titleView = findViewById(R.id.textView);
        setBackgroundColor(ColorUtils.parseColor(settings.getColors().getColorsProfile().getColorHeaderBackground()));
        titleView.setTextColor(ColorUtils.parseColor(settings.getColors().getColorsProfile().getColorHeaderTitle()));
        titleView.setText(item.getTitle());
    }
}
