/*
 * Lists backend instances, each row showing the instance's name and URL and a check box that
 * mirrors the item's selected flag. The adapter never changes selection itself. A tap is forwarded
 * by adapter position to onCheckBoxClickedListener, and the shown state follows the items only
 * after they are updated and the adapter is notified.
 */
package com.selrovel.blappsta.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blappsta.ernstauto.R;
import com.selrovel.blappsta.adapters.utils.MetaInstancesAdapterItem;

import java.util.List;

/**
 * Rows of the backend instance chooser: name, URL and a check box for the chosen one.
 */
public class MetaInstancesAdapter extends RecyclerView.Adapter<MetaInstancesAdapter.ViewHolder> {

    /**
     * Public and replaceable; a new list shows only after the adapter is notified.
     */
    public List<MetaInstancesAdapterItem> items;
    public OnCheckBoxClickedListener onCheckBoxClickedListener;

    public MetaInstancesAdapter(List<MetaInstancesAdapterItem> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.metainstances_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MetaInstancesAdapterItem item = items.get(position);
        holder.name.setText(item.instance.getName());
        holder.url.setText(item.instance.getUrl());
        holder.checkBox.setChecked(item.selected);
        // A fresh listener is attached on each bind. It reads getAdapterPosition at tap time
        // instead of the bound position, so the index stays correct after items move.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCheckBoxClickedListener != null) {
                    onCheckBoxClickedListener.onCheckBoxClicked(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView url;
        final CheckBox checkBox;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textView_name);
            url = view.findViewById(R.id.textView_url);
            checkBox = view.findViewById(R.id.checkBox);
        }
    }
}
