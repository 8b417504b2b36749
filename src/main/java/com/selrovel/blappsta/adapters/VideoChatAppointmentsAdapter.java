/*
 * Specialises CheckListAdapter for day headers and time rows. The base calls isHeader, bindHeader
 * and bindCheck, and this class fills the views from the item's Item values. Taps arrive through
 * onCheckClicked and are passed on by position, so the listener looks the item up itself.
 */
package com.selrovel.blappsta.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blappsta.ernstauto.R;
import com.selrovel.blappsta.adapters.utils.VideoChatAppointmentsAdapterItem;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;

import java.util.List;

/**
 * Video chat slot list: a header row per day (with its number of times) and a row per time.
 * A tap on a time (its text or check box) goes to onItemClickListener.
 */
public class VideoChatAppointmentsAdapter extends CheckListAdapter<VideoChatAppointmentsAdapterItem> {

    /**
     * Receives the position of a tapped time row.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Optional; while it is null, taps on time rows are ignored.
     */
    public OnItemClickListener onItemClickListener;

    public VideoChatAppointmentsAdapter(Context context, List<VideoChatAppointmentsAdapterItem> items, Settings settings, Language language) {
        super(items, settings.getColors().getColorsVideoChatAppointmentsView());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // View types here are layout ids. Only time rows get this extra listener on their title,
        // so tapping the text acts like tapping the box.
        if (viewType == R.layout.appointments_check_cell) {
            // The position is read at tap time, so it stays correct after rows move.
            holder.itemView.findViewById(R.id.textView_title).setOnClickListener(v -> onCheckClicked(holder.getAdapterPosition()));
        }
        return holder;
    }

    @Override
    boolean isHeader(VideoChatAppointmentsAdapterItem item) {
        return item.isHeader;
    }

    @Override
    void bindHeader(VideoChatAppointmentsAdapterItem item, TextView title, TextView count) {
        title.setText(item.date.caption);
        // String.valueOf is needed: setText with an int would look up a string resource instead of
        // showing the number.
        count.setText(String.valueOf(item.date.count));
    }

    @Override
    void bindCheck(VideoChatAppointmentsAdapterItem item, TextView title, CheckBox checkBox) {
        title.setText(item.time.caption);
        checkBox.setChecked(item.selected);
    }

    @Override
    void onCheckClicked(int position) {
        if (onItemClickListener != null) onItemClickListener.onClick(position);
    }
}
