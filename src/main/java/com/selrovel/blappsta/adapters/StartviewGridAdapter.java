/*
 * Feeds a RecyclerView grid from a list in which null entries stand for loading cells.
 * getItemViewType maps null to the loading layout. Binding fills the title and image of a real
 * item or tints the spinner, and binding the final position triggers paging. loadingMore is the
 * guard shared with the listener: the adapter only ever sets it, so code outside must clear it
 * before another page can be requested.
 */
package com.selrovel.blappsta.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blappsta.ernstauto.R;
import com.bumptech.glide.Glide;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;

import java.util.List;

/**
 * The start screen's grid of home preset or article tiles. A null entry is a loading cell. When
 * the last entry is shown and a load-more listener is set, the listener is called once until
 * loadingMore is cleared again.
 */
public class StartviewGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_LOADING = 1;

    public final Context context;
    /**
     * This field is not final; the adapter always reads whichever list it currently holds.
     */
    public List<ItemRoot> items;
    public final Settings settings;
    public final RecyclerView recyclerView;
    public boolean loadingMore = false;
    public OnLoadMoreListener onLoadMoreListener;

    public StartviewGridAdapter(Context context, List<ItemRoot> items, Settings settings, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        this.settings = settings;
        this.recyclerView = recyclerView;
    }

    /**
     * Removes the trailing loading cells.
     */
    public void removeLoadingIndicator() {
        // Removes from the end one entry at a time; after each remove, items.size() equals the
        // removed index. For example, size 5 with a null at 4 becomes size 4 and notifies position
        // 4.
        while (!items.isEmpty() && items.get(items.size() - 1) == null) {
            items.remove(items.size() - 1);
            notifyItemRemoved(items.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types use the anonymous holder below, so binding looks views up by id each
        // time.
        int layout = viewType == VIEW_TYPE_LOADING ? R.layout.loading_cell : R.layout.startview_grid_cell;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        ItemRoot item = items.get(position);
        if (item == null) {
            ProgressBar progressBar = view.findViewById(R.id.progressBar);
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(
                    ColorUtils.parseColor(settings.getColors().getColorsStartView().getColorActivityindicator())));
        } else {
            ((TextView) view.findViewById(R.id.textView_title)).setText(item.getTitle());
            ImageView imageView = view.findViewById(R.id.imageView);
            Glide.with(context).load(item.getImage()).into(imageView);
        }

        // Runs for whichever cell is bound last, a loading cell included, so a trailing null also
        // asks for more while loadingMore is false.
        if (position == items.size() - 1 && onLoadMoreListener != null && !loadingMore) {
            loadingMore = true;
            // Posting defers the call to a later turn of the UI thread, so a listener that changes
            // the list does not do so in the middle of this bind.
            recyclerView.post(() -> onLoadMoreListener.onLoadMore());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
