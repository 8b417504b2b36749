/*
 * Builds a form row whose value is picked from a list of Value options. The constructor shows the
 * label that matches the stored value. On tap it opens a SingleChoiceFragment whose labels array
 * runs parallel to listData, so the picked index reads straight back into listData. listData is
 * the one piece of shared state: setOverrideListData swaps it, and both showSelectedLabel and the
 * next tap then read the new list.
 */
package com.selrovel.blappsta.utils.customViews;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItemBase;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.Value;

import java.util.ArrayList;
import java.util.List;

/**
 * Choice row (SELECT). A tap opens a SingleChoiceFragment with the options (an option's special
 * list value, when it has one, stands in the list in place of its label); a pick stores the
 * option's value, shows its label and reports value and label.
 */
public class FormularCellSingleChoice extends FormularCell {

    /**
     * Never null after the constructor or setOverrideListData, since both fall back to an empty
     * list; the click handler relies on that for its isEmpty check.
     */
    public List<Value> listData;

    public FormularCellSingleChoice(Context context, Settings settings, SectionItemBase item, JsonObject values, FragmentManager fragmentManager, Language language) {
        super(context, settings, item, values);
        listData = item.getValues() != null ? item.getValues() : new ArrayList<>();
        showSelectedLabel();
        setOnClickListener(v -> {
            // Read-only items and rows with no options ignore taps, so an empty dialog is never
            // opened.
            if (!item.isEditable() || listData.isEmpty()) {
                return;
            }
            String selected = getStoredValue();
            CharSequence[] labels = new CharSequence[listData.size()];
            // Stays -1 when the stored value is null or matches no option, which opens the list
            // with nothing checked; when several options share the value, the last one wins
            // because the loop keeps going.
            int checkedIndex = -1;
            for (int i = 0; i < listData.size(); i++) {
                Value value = listData.get(i);
                labels[i] = !TextUtils.isEmpty(value.getSpecialListvalue()) ? value.getSpecialListvalue() : value.getLabel();
                if (value.getValue() != null && value.getValue().equals(selected)) {
                    checkedIndex = i;
                }
            }
            SingleChoiceFragment.newInstance(item.getLabel(), labels, checkedIndex, (dialog, which) -> {
                dialog.dismiss();
                Value value = listData.get(which);
                storeValue(value.getValue());
                // Shows the plain label even when the list entry showed the special list value.
                setText(value.getLabel());
                submit(value.getValue(), value.getLabel());
            }, language.getFilterDialogDecline(), (dialog, which) -> dialog.dismiss()).show(fragmentManager, "SingleChoice");
        });
    }

    /**
     * Replaces the options (dependent choices) and shows the label of the stored value, or
     * nothing when the stored value is not among them.
     */
    public void setOverrideListData(List<Value> values) {
        listData = values != null ? values : new ArrayList<>();
        showSelectedLabel();
    }

    /**
     * Shows a text; the stored value is not changed.
     */
    public void setText(String text) {
        valueView.setText(text);
    }

    private void showSelectedLabel() {
        String selected = getStoredValue();
        String label = "";
        for (Value value : listData) {
            if (value.getValue() != null && value.getValue().equals(selected)) {
                label = value.getLabel();
            }
        }
        valueView.setText(label);
    }
}
