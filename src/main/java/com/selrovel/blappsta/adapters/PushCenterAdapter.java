/*
 * Binds push centre items to a single row layout: the category title, a left indent that marks
 * subcategories, and a switch that mirrors isActive. The adapter attaches no listeners, so the
 * switch only displays state. settings and language are accepted but not kept.
 */
package com.selrovel.blappsta.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blappsta.ernstauto.R;
import com.selrovel.blappsta.adapters.utils.PushAdapterItem;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;

import java.util.List;

/**
 * The push centre's rows: each category, its subcategories indented below it, with a switch that
 * shows whether its pushes are wanted. A tap on the row (handled by the screen) toggles it.
 */
public class PushCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public final List<PushAdapterItem> items;

    public PushCenterAdapter(Activity activity, List<PushAdapterItem> items, Settings settings, Language language) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.pushcenter_cell, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PushAdapterItem item = items.get(position);
        View view = holder.itemView;
        TextView titleView = view.findViewById(R.id.textView_title);
        // An item without a category shows no title instead of failing.
        titleView.setText(item.category != null ? item.category.getTitle() : null);
        // The indent in pixels is the dp value times the screen density. At density 2.625,
        // subcategories get 105 pixels and categories 42; the cast drops any fraction.
        int indent = (int) (activity.getResources().getDisplayMetrics().density * (item.isSubcategory ? 40 : 16));
        // Only the left padding changes. It is set on every bind, so a recycled row loses its
        // previous indent.
        titleView.setPadding(indent, titleView.getPaddingTop(), titleView.getPaddingRight(), titleView.getPaddingBottom());
        ((SwitchCompat) view.findViewById(R.id.switch_active)).setChecked(item.isActive);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
