/*
 * Turns a form date field into a tappable row that opens a date picker and writes the picked date
 * back into the shared form values. The shown text is redrawn after each pick and is reported as
 * the label.
 */
package com.selrovel.blappsta.utils.customViews;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.selrovel.androidutils.DateUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItemBase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date row (DATEPICKER). Shows the stored date as DateUtils.formatStoredDate formats it; a tap opens a
 * DatePickerFragment at that date, and a picked date is stored in the backend form
 * yyyy-MM-dd that DateUtils.parseDate reads, then reported.
 */
public class FormularCellDate extends FormularCell {

    public FormularCellDate(Context context, Settings settings, SectionItemBase item, JsonObject values, FragmentManager fragmentManager) {
        super(context, settings, item, values);
        // Shows what is stored when the row is built; an empty value leaves the placeholder
        // visible.
        showDate(getStoredValue());
        setOnClickListener(v -> {
            // Checked on every tap, so a row whose item is not editable never opens the picker.
            if (!item.isEditable()) {
                return;
            }
            DatePickerFragment.newInstance(DatePickerFragment.DatePickerType.CALENDAR, item.getLabel(),
                    DateUtils.parseDate(getContext(), getStoredValue()), null, null, (view, year, month, dayOfMonth) -> {
                        Calendar calendar = Calendar.getInstance();
                        // month goes straight into Calendar.set, which counts months from 0, so
                        // month 0 and day 5 format as -01-05 after the year.
                        calendar.set(year, month, dayOfMonth);
                        // Locale.US keeps the digits ASCII whatever the device locale; the
                        // calendar's time of day is never used.
                        String value = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
                        storeValue(value);
                        showDate(value);
                        // showDate must run before submit, because the label is read from
                        // valueView's new text.
                        submit(value, valueView.getText().toString());
                    }).show(fragmentManager, "DatePicker");
        });
    }

    private void showDate(String value) {
        valueView.setText(TextUtils.isEmpty(value) ? "" : DateUtils.formatStoredDate(getContext(), value));
    }
}
