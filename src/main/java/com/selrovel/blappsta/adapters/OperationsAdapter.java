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
import com.selrovel.blappsta.adapters.utils.OperationsAdapterItem;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;

import java.util.List;

/**
 * Operations list: an optional header text, one title row per group and a tickable row per
 * operation. A tap on an operation's check box goes to checkBoxClickedListener.
 */
public class OperationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public OnCheckBoxClickedListener checkBoxClickedListener;
    public final List<OperationsAdapterItem> items;
    public final int headerBackground;
    public final int headerText;

    public OperationsAdapter(Context context, List<OperationsAdapterItem> items, Settings settings) {
        this.items = items;
        headerBackground = zzkq.K1(settings.getColors().getColorsServiceAppoinmentOperations().getColorButtonBackground());
        headerText = zzkq.K1(settings.getColors().getColorsServiceAppoinmentOperations().getColorButtonText());
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isOperation ? R.layout.appointments_check_cell : R.layout.appointments_header_cell;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) { };
        if (viewType == R.layout.appointments_header_cell) {
            view.setBackgroundColor(headerBackground);
            ((TextView) view.findViewById(R.id.textView_title)).setTextColor(headerText);
        } else {
            CheckBox checkBox = view.findViewById(R.id.checkBox);
            checkBox.setButtonTintList(ColorStateList.valueOf(headerBackground));
            checkBox.setOnClickListener(v -> {
                if (checkBoxClickedListener != null) checkBoxClickedListener.onCheckBoxClicked(holder.getAdapterPosition());
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OperationsAdapterItem item = items.get(position);
        TextView title = holder.itemView.findViewById(R.id.textView_title);
        if (item.isOperation) {
            title.setText(item.operation.getName());
            ((CheckBox) holder.itemView.findViewById(R.id.checkBox)).setChecked(item.isSelected);
        } else {
            title.setText(item.isHeader ? item.headerText : item.title);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
