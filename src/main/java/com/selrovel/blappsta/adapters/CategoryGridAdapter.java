/*
 * Feeds a category screen's RecyclerView from a mixed list. A null entry is a loading cell, an
 * item without itemRoot is a section header, and anything else is a tile with image and title.
 * Headers and loading cells span the full width only when the layout params are staggered-grid
 * params. Binding the last position starts paging: isLoadingMore is set and onLoadMore is posted
 * to the RecyclerView. The owner must clear isLoadingMore before another request can fire.
 */
package com.selrovel.blappsta.adapters;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blappsta.ernstauto.R;
import com.bumptech.glide.Glide;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta.adapters.utils.CategoryAdapterItem;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;

import java.util.List;

/**
 * The category grid: section headers and loading cells span both columns, subcategories and posts
 * are tiles with their image and title. When the last entry is shown and a load-more listener is
 * set, the listener is called once until isLoadingMore is cleared again.
 */
public class CategoryGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_CELL = 0;
    public static final int VIEW_TYPE_HEADER = 1;
    public static final int VIEW_TYPE_LOADING = 2;

    public final Activity activity;
    /**
     * Public and replaceable; the adapter reads it on every call, so a new list shows only after
     * the adapter is notified.
     */
    public List<CategoryAdapterItem> items;
    public final Settings settings;
    public final RecyclerView recyclerView;
    /**
     * Guards against repeated load requests. It is set only when the last row binds and is cleared
     * only from outside.
     */
    public boolean isLoadingMore = false;
    public OnLoadMoreListener onLoadMoreListener;

    public CategoryGridAdapter(Activity activity, List<CategoryAdapterItem> items, Settings settings, RecyclerView recyclerView) {
        this.activity = activity;
        this.items = items;
        this.settings = settings;
        this.recyclerView = recyclerView;
    }

    /**
     * Removes the trailing loading cells.
     */
    public void removeLoadingItem() {
        // Removes entries from the end while the last one is null. After each removal the size
        // equals the removed index, so that index is notified. Example: [a, b, null, null]
        // notifies 3, then 2, and leaves [a, b]. Nulls that come before a real item stay.
        while (!items.isEmpty() && items.get(items.size() - 1) == null) {
            items.remove(items.size() - 1);
            notifyItemRemoved(items.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        CategoryAdapterItem item = items.get(position);
        if (item == null) {
            return VIEW_TYPE_LOADING;
        }
        return item.itemRoot == null ? VIEW_TYPE_HEADER : VIEW_TYPE_CELL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = R.layout.category_grid_cell;
        if (viewType == VIEW_TYPE_HEADER) {
            layout = R.layout.section_header_cell;
        } else if (viewType == VIEW_TYPE_LOADING) {
            layout = R.layout.loading_cell;
        }
        View view = LayoutInflater.from(activity).inflate(layout, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Full span exists only for staggered layouts; under any other layout manager the params
        // are left alone.
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(viewType != VIEW_TYPE_CELL);
        }
        // A bare anonymous holder is enough because binding looks up views by id each time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        CategoryAdapterItem item = items.get(position);
        if (item == null) {
            ProgressBar progressBar = view.findViewById(R.id.progressBar);
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(
                    ColorUtils.parseColor(settings.getColors().getColorsCategoryView().getColorActivityindicator())));
        } else if (item.itemRoot == null) {
            ((TextView) view.findViewById(R.id.textView_title)).setText(item.title);
        } else {
            ((TextView) view.findViewById(R.id.textView_title)).setText(item.itemRoot.getTitle());
            ImageView imageView = view.findViewById(R.id.imageView);
            Glide.with(activity).load(item.itemRoot.getImage()).into(imageView);
        }

        // The check runs after binding any row type, so a trailing loading cell or header also
        // triggers it.
        if (position == items.size() - 1 && onLoadMoreListener != null && !isLoadingMore) {
            isLoadingMore = true;
            // Posting runs the listener after the current bind, so it can change the list and
            // notify the adapter outside RecyclerView's layout pass, where such changes are not
            // allowed.
            recyclerView.post(() -> onLoadMoreListener.onLoadMore());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
