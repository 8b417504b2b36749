/*
 * Builds a plain text view, not a FormularCell, so it has no value, listener or stored state. It
 * only sets padding and the profile list title colour and, for a non-null item, the item's label
 * and its key as tag.
 */
package com.selrovel.blappsta.utils.customViews;

import android.content.Context;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItemBase;

/**
 * Plain note text on the screen's own background (TEXTVIEWNOTE shows its item's label; with a
 * null item the text comes from setText).
 */
public class FormularCellTextViewWithoutBackground extends AppCompatTextView {

    public FormularCellTextViewWithoutBackground(Context context, Settings settings, SectionItemBase item) {
        super(context);
        // 16dp converted to pixels for the screen density, e.g. 32px at density 2; the vertical
        // padding is half of that.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding / 2, padding, padding / 2);
        setTextColor(ColorUtils.parseColor(settings.getColors().getColorsProfile().getColorListitemTitle()));
        if (item != null) {
            setTag(item.getItemKey());
            setText(item.getLabel());
        }
    }
}
