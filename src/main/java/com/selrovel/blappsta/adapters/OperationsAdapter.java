/*
 * Maps OperationsAdapterItem entries onto check-list rows in the operations screen's colours.
 * Every item that is not an operation becomes a header row, showing headerText when isHeader is
 * set and title otherwise. Operation rows show the operation's name and mirror isSelected.
 */
package com.selrovel.blappsta.adapters;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selrovel.blappsta.adapters.utils.OperationsAdapterItem;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;

import java.util.List;

/**
 * Operations list: an optional header text, one title row per group and a tickable row per
 * operation. A tap on an operation's check box goes to checkBoxClickedListener.
 */
public class OperationsAdapter extends CheckListAdapter<OperationsAdapterItem> {
    public OnCheckBoxClickedListener checkBoxClickedListener;

    /**
     * context is not kept; only the operation colours from settings reach the base class.
     */
    public OperationsAdapter(Context context, List<OperationsAdapterItem> items, Settings settings) {
        super(items, settings.getColors().getColorsServiceAppoinmentOperations());
    }

    @Override
    boolean isHeader(OperationsAdapterItem item) {
        return !item.isOperation;
    }

    @Override
    void bindHeader(OperationsAdapterItem item, TextView title, TextView count) {
        // The count view of the shared header layout is never set for operations.
        title.setText(item.isHeader ? item.headerText : item.title);
    }

    @Override
    void bindCheck(OperationsAdapterItem item, TextView title, CheckBox checkBox) {
        title.setText(item.operation.getName());
        checkBox.setChecked(item.isSelected);
    }

    @Override
    void onCheckClicked(int position) {
        if (checkBoxClickedListener != null) checkBoxClickedListener.onCheckBoxClicked(position);
    }
}
