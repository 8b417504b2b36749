/*
 * Builds the shared frame of every form row and links it to the form's data. The constructor
 * inflates the row, colours it from the profile colours and fills the title and placeholder from
 * the item. Subclasses read the current value with getStoredValue, write it with storeValue and
 * report it with submit. values is the caller's own JsonObject, so rows given the same object
 * write into one shared set of answers.
 */
package com.selrovel.blappsta.utils.customViews;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blappsta.ernstauto.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.selrovel.blappsta_backend_sdk.data.models.colors.ColorsProfile;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItemBase;

/**
 * Base of the form cells: a title row, a value line and a divider (layout formular_cell), coloured
 * from the profile colours in Settings. The cell is tagged with its item key and keeps its value
 * in the shared form values under that key; values may be null, then nothing is stored.
 */
public abstract class FormularCell extends LinearLayout {

    public SectionItemBase item;
    public JsonObject values;
    /**
     * Null until setDialogListener is called, and submit does nothing while it stays null.
     */
    public DialogListener dialogListener;

    public TextView titleView;
    public TextView valueView;
    public View separator;

    public FormularCell(Context context, Settings settings, SectionItemBase item, JsonObject values) {
        super(context);
        this.item = item;
        this.values = values;
        setOrientation(VERTICAL);
        inflate(context, R.layout.formular_cell, this);
        titleView = findViewById(R.id.textView_title);
        valueView = findViewById(R.id.textView_value);
        separator = findViewById(R.id.seperator);

        // Settings must carry a profile colour group; each colour string is parsed by ColorUtils.
        ColorsProfile colors = settings.getColors().getColorsProfile();
        int textColor = ColorUtils.parseColor(colors.getColorListitemTitle());
        setBackgroundColor(ColorUtils.parseColor(colors.getColorListitemBackground()));
        titleView.setTextColor(textColor);
        // Title and value share one text colour; the hint is derived from it, so 0xFF333333 gives
        // 0x80333333.
        valueView.setTextColor(textColor);
        // The hint (placeholder) is the text colour at half opacity.
        valueView.setHintTextColor(textColor & 0x00FFFFFF | 0x80000000);
        separator.setBackgroundColor(ColorUtils.parseColor(colors.getColorListDivider()));

        // A null item key gives a null tag, and the value methods below then fall back or do
        // nothing.
        setTag(item.getItemKey());
        titleView.setText(item.getLabel());
        valueView.setHint(item.getPlaceholder());
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * The value stored under the item key, or the item's own value when the form values hold none.
     */
    public String getStoredValue() {
        // Only primitives count: a stored number or boolean comes back as its string, while a JSON
        // null, object or array falls through to item.getValue().
        if (values != null && item.getItemKey() != null) {
            JsonElement element = values.get(item.getItemKey());
            if (element != null && element.isJsonPrimitive()) {
                return element.getAsString();
            }
        }
        return item.getValue();
    }

    /**
     * Stores the value under the item key; null or "" removes the key, so required checks see the
     * field as empty.
     */
    public void storeValue(String value) {
        if (values == null || item.getItemKey() == null) {
            return;
        }
        if (value == null || value.isEmpty()) {
            values.remove(item.getItemKey());
        } else {
            // addProperty replaces any earlier value under the key, so there is at most one answer
            // per item.
            values.addProperty(item.getItemKey(), value);
        }
    }

    /**
     * Tells the listener about a new value: key, type, key again (the callers read the item key
     * from the third argument), the value and its shown label.
     */
    public void submit(String value, String label) {
        // submit never stores anything; callers store first and then report, as FormularCellDate
        // does.
        if (dialogListener != null) {
            dialogListener.onItemSubmitted(item.getItemKey(), item.getInternalItemType(), item.getItemKey(), value, label);
        }
    }
}
