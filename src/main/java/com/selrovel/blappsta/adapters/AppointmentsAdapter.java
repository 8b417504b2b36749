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
import com.selrovel.blappsta.adapters.utils.AppointmentsAdapterItem;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;

import java.util.List;

/**
 * Free slot list: group header rows (title and number of slots) and single-choice slot rows.
 * A tap on a slot's check box goes to onCheckBoxClickedListener.
 */
public class AppointmentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public OnCheckBoxClickedListener onCheckBoxClickedListener;
    public final List<AppointmentsAdapterItem> items;
    public final int headerBackground;
    public final int headerText;

    public AppointmentsAdapter(Context context, List<AppointmentsAdapterItem> items, Settings settings, Language language) {
        this.items = items;
        headerBackground = zzkq.K1(settings.getColors().getColorsServiceAppoinmentAppointments().getColorButtonBackground());
        headerText = zzkq.K1(settings.getColors().getColorsServiceAppoinmentAppointments().getColorButtonText());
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
            checkBox.setOnClickListener(v -> {
                if (onCheckBoxClickedListener != null) onCheckBoxClickedListener.onCheckBoxClicked(holder.getAdapterPosition());
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppointmentsAdapterItem item = items.get(position);
        TextView title = holder.itemView.findViewById(R.id.textView_title);
        if (item.isHeader) {
            title.setText(item.title);
            ((TextView) holder.itemView.findViewById(R.id.textView_count)).setText(String.valueOf(item.appointmentCount));
        } else {
            title.setText(item.sectionItem != null ? item.sectionItem.getTitle() : "");
            ((CheckBox) holder.itemView.findViewById(R.id.checkBox)).setChecked(item.isSelected);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
