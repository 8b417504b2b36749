/*
 * Shows a read-only label and value and turns taps into onItemSelected calls. The shown value is
 * fixed once in the constructor, and the click handler reuses that same captured string.
 */
package com.selrovel.blappsta.utils.customViews;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItemBase;

/**
 * Read-only row (SINGLELABEL, LABELLONG, LABEL_URL, GUARANTEEINFORMATION): the label and a value.
 * The item's own value, a text the screen computed, wins over the stored one. A tap reports
 * onItemSelected with the item key, or for LABEL_URL with the value, which is the link.
 */
public class FormularCellTextView extends FormularCell {

    public FormularCellTextView(Context context, Settings settings, SectionItemBase item, JsonObject values) {
        super(context, settings, item, values);
        String value = !TextUtils.isEmpty(item.getValue()) ? item.getValue() : getStoredValue();
        valueView.setText(value);
        if (item.getInternalItemType() == FormularItemType.SINGLELABEL) {
            // SINGLELABEL keeps the value to one line; the other types wrap.
            valueView.setSingleLine(true);
        }
        setOnClickListener(v -> {
            if (dialogListener != null) {
                // For LABEL_URL, the key passed on is the captured value: whatever getStoredValue
                // gave when the item's own value was empty.
                String key = item.getInternalItemType() == FormularItemType.LABEL_URL ? value : item.getItemKey();
                dialogListener.onItemSelected(key, item.getInternalItemType());
            }
        });
    }
}
