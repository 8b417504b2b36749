/*
 * Turns a stored form value into a switch position and writes toggles back into the shared values
 * object under the item key. It keeps the JSON kind the old value had, so later readers see the
 * same type. The constructor sets the position before adding the listener, so building the row
 * reports nothing; every later change, by the user or through setChecked, both stores and reports.
 */
package com.selrovel.blappsta.utils.customViews;

import android.content.Context;

import androidx.appcompat.widget.SwitchCompat;

import com.blappsta.ernstauto.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItemBase;

/**
 * On/off row. On is a stored true, "1", "true" or a number above 0. A toggle stores the new state
 * in the kind the value had (boolean, number, else "1"/"0") and reports "1" or "0".
 */
public class FormularCellSwitch extends FormularCell {

    public SwitchCompat switchView;

    public FormularCellSwitch(Context context, Settings settings, SectionItemBase item, JsonObject values, Language language) {
        super(context, settings, item, values);
        valueView.setVisibility(GONE);
        switchView = findViewById(R.id.switch_cell);
        switchView.setVisibility(VISIBLE);
        String value = getStoredValue();
        // Examples: "1", "TRUE" and "2.5" turn it on; "0", "-1", "yes" and null leave it off.
        switchView.setChecked(value != null && (value.equals("1") || value.equalsIgnoreCase("true") || isPositiveNumber(value)));
        switchView.setEnabled(item.isEditable());
        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (values != null) {
                JsonElement old = values.get(item.getItemKey());
                // A missing key, a JSON null, an object or an array all fall to the string branch,
                // so the first toggle of a new field stores "1" or "0".
                JsonPrimitive primitive = old != null && old.isJsonPrimitive() ? old.getAsJsonPrimitive() : null;
                if (primitive != null && primitive.isBoolean()) {
                    values.addProperty(item.getItemKey(), isChecked);
                } else if (primitive != null && primitive.isNumber()) {
                    values.addProperty(item.getItemKey(), isChecked ? 1 : 0);
                } else {
                    values.addProperty(item.getItemKey(), isChecked ? "1" : "0");
                }
            }
            submit(isChecked ? "1" : "0", null);
        });
    }

    /**
     * Any text that Double.parseDouble rejects counts as off instead of throwing.
     */
    private static boolean isPositiveNumber(String value) {
        try {
            return Double.parseDouble(value) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
