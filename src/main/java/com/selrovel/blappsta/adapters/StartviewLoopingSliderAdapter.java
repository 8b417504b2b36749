/*
 * Binds teaser pages from a LoopingList, which maps each adapter position to a real teaser.
 * getItemCount uses the list's padded size, so with two or more teasers there are two extra pages
 * that repeat the ends. Every page uses the same inflated layout, with the title set and the image
 * loaded by Glide.
 */
package com.selrovel.blappsta.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blappsta.ernstauto.R;
import com.bumptech.glide.Glide;
import com.selrovel.blappsta.adapters.utils.LoopingList;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.selrovel.blappsta_backend_sdk.data.models.TeaserItem;

/**
 * The start screen's teaser slides, one page each, in the order of the looping list (which adds a
 * copy of the last teaser before the first and of the first after the last).
 */
public class StartviewLoopingSliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final LoopingList<TeaserItem> items;

    public StartviewLoopingSliderAdapter(Context context, LoopingList<TeaserItem> items, Settings settings) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.startview_teaser_cell, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        // Positions 0 and size()-1 return the wrapped copies; with three teasers, position 0 shows
        // the third and position 4 the first.
        TeaserItem teaser = items.get(position);
        ((TextView) view.findViewById(R.id.textView_title)).setText(teaser.getTitle());
        ImageView imageView = view.findViewById(R.id.imageView);
        Glide.with(context).load(teaser.getImage()).into(imageView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
