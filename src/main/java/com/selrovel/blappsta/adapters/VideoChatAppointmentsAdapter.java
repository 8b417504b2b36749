package com.selrovel.blappsta.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blappsta.ernstauto.R;
import com.google.android.gms.internal.firebase_auth_api.zzkq;
import com.selrovel.blappsta.adapters.utils.VideoChatAppointmentsAdapterItem;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;

import java.util.List;

/**
 * Video chat slot list: a header row per day (with its number of times) and a row per time.
 * A tap on a time (its text or check box) goes to onItemClickListener.
 */
public class VideoChatAppointmentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the position of a tapped time row.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    public OnItemClickListener onItemClickListener;
    public final List<VideoChatAppointmentsAdapterItem> items;
    public final int headerBackground;
    public final int headerText;

    public VideoChatAppointmentsAdapter(Context context, List<VideoChatAppointmentsAdapterItem> items, Settings settings, Language language) {
        this.items = items;
        headerBackground = zzkq.K1(settings.getColors().getColorsVideoChatAppointmentsView().getColorButtonBackground());
        headerText = zzkq.K1(settings.getColors().getColorsVideoChatAppointmentsView().getColorButtonText());
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isHeader ? R.layout.appointments_header_cell : R.layout.appointments_check_cell;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) { };
        if (viewType == R.layout.appointments_header_cell) {
            view.setBackgroundColor(headerBackground);
            ((TextView) view.findViewById(R.id.textView_title)).setTextColor(headerText);
            ((TextView) view.findViewById(R.id.textView_count)).setTextColor(headerText);
        } else {
            CheckBox checkBox = view.findViewById(R.id.checkBox);
            checkBox.setButtonTintList(ColorStateList.valueOf(headerBackground));
            View.OnClickListener click = v -> {
                if (onItemClickListener != null) onItemClickListener.onClick(holder.getAdapterPosition());
            };
            checkBox.setOnClickListener(click);
            view.findViewById(R.id.textView_title).setOnClickListener(click);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoChatAppointmentsAdapterItem item = items.get(position);
        TextView title = holder.itemView.findViewById(R.id.textView_title);
        if (item.isHeader) {
            title.setText(item.date.caption);
            ((TextView) holder.itemView.findViewById(R.id.textView_count)).setText(String.valueOf(item.date.count));
        } else {
            title.setText(item.time.caption);
            ((CheckBox) holder.itemView.findViewById(R.id.checkBox)).setChecked(item.selected);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
