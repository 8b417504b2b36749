/*
 * Supplies the shared row handling for lists that mix header rows and check rows; subclasses only
 * classify items, fill in texts and set the box. The layout resource id doubles as the view type,
 * so onCreateViewHolder inflates that id directly. Colours are parsed once in the constructor and
 * applied when a holder is created, not on every bind.
 */
package com.selrovel.blappsta.adapters;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta_backend_sdk.data.models.colors.ColorsScreen;

import java.util.List;

/**
 * Base of the slot and operation lists: header rows (title and count) in the screen's button
 * colours and rows with a check box tinted alike. A tap on a check box goes to onCheckClicked.
 */
public abstract class CheckListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept as given and read on every call; the adapter itself never adds or removes entries.
     */
    public final List<T> items;
    private final int headerBackground;
    private final int headerText;

    CheckListAdapter(List<T> items, ColorsScreen colors) {
        this.items = items;
        headerBackground = ColorUtils.parseColor(colors.getColorButtonBackground());
        headerText = ColorUtils.parseColor(colors.getColorButtonText());
    }

    abstract boolean isHeader(T item);

    abstract void bindHeader(T item, TextView title, TextView count);

    abstract void bindCheck(T item, TextView title, CheckBox checkBox);

    /** A check row's check box was tapped. */
    abstract void onCheckClicked(int position);

    @Override
    public int getItemViewType(int position) {
        // Layout ids work as view types because RecyclerView only compares them for equality. Both
        // subclasses use the appointment layouts.
        return isHeader(items.get(position)) ? R.layout.appointments_header_cell : R.layout.appointments_check_cell;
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
            // The listener is set once per holder and reads the current adapter position at tap
            // time, so recycled rows report their present index. While a row is being removed,
            // this position can be NO_POSITION (-1).
            checkBox.setOnClickListener(v -> onCheckClicked(holder.getAdapterPosition()));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        T item = items.get(position);
        // Both layouts must contain textView_title. The count view and the check box are looked up
        // only for their own row kind.
        TextView title = holder.itemView.findViewById(R.id.textView_title);
        if (isHeader(item)) {
            bindHeader(item, title, holder.itemView.findViewById(R.id.textView_count));
        } else {
            bindCheck(item, title, holder.itemView.findViewById(R.id.checkBox));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
