/*
 * Adapts appointment slot items to the shared check-list rows. Items flagged isHeader become
 * header rows showing their title and slot count. The other items become check rows whose box
 * mirrors isSelected. Colours come from the appointment screen's colour set, and check-box taps
 * are forwarded by adapter position.
 */
package com.selrovel.blappsta.adapters;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selrovel.blappsta.adapters.utils.AppointmentsAdapterItem;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;

import java.util.List;

/**
 * Free slot list: group header rows (title and number of slots) and single-choice slot rows.
 * A tap on a slot's check box goes to onCheckBoxClickedListener.
 */
public class AppointmentsAdapter extends CheckListAdapter<AppointmentsAdapterItem> {
    public OnCheckBoxClickedListener onCheckBoxClickedListener;

    /**
     * context and language are accepted but not kept; only the colours from settings are used.
     */
    public AppointmentsAdapter(Context context, List<AppointmentsAdapterItem> items, Settings settings, Language language) {
        super(items, settings.getColors().getColorsServiceAppoinmentAppointments());
    }

    @Override
    boolean isHeader(AppointmentsAdapterItem item) {
        return item.isHeader;
    }

    @Override
    void bindHeader(AppointmentsAdapterItem item, TextView title, TextView count) {
        title.setText(item.title);
        count.setText(String.valueOf(item.appointmentCount));
    }

    @Override
    void bindCheck(AppointmentsAdapterItem item, TextView title, CheckBox checkBox) {
        // A slot without a sectionItem shows an empty title instead of failing.
        title.setText(item.sectionItem != null ? item.sectionItem.getTitle() : "");
        checkBox.setChecked(item.isSelected);
    }

    @Override
    void onCheckClicked(int position) {
        // Taps made before a listener is set are dropped.
        if (onCheckBoxClickedListener != null) onCheckBoxClickedListener.onCheckBoxClicked(position);
    }
}
