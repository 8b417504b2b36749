/*
 * Builds a header view by inflating an image-and-text layout into itself. It shows the attention
 * drawable beside a title and colours the background, the icon and the title from the header
 * colours of the Settings profile. The constructor inflates first, then sets an empty title and
 * applies the colours. setData can be called later to replace the title, and it sets the icon
 * again on each call.
 */
package com.selrovel.blappsta.utils.customViews;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;

public class FormularAttentionHeader extends LinearLayout {

    public ImageView icon;
    public TextView titleView;

    public View container;

    public FormularAttentionHeader(Context context, Settings settings) {
        super(context);
        container = inflate(context, R.layout.formular_image_text, this);
        icon = container.findViewById(R.id.imageView);
        titleView = container.findViewById(R.id.textView);

        setData("");
        setColor(settings);
    }

    private void setColor(Settings settings) {
        container.setBackgroundColor(ColorUtils.parseColor(settings.getColors().getColorsProfile().getColorHeaderBackground()));
        // SRC_IN paints the configured colour over the icon's non-transparent pixels, so the
        // drawable keeps its shape and takes a single colour.
        icon.setColorFilter(ColorUtils.parseColor(settings.getColors().getColorsProfile().getColorHeaderItemImage()), PorterDuff.Mode.SRC_IN);
        titleView.setTextColor(ColorUtils.parseColor(settings.getColors().getColorsProfile().getColorHeaderTitle()));
    }

    public void setData(String title) {
        icon.setImageResource(R.drawable.attention);
        titleView.setText(title);
    }
}
