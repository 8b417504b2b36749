/*
 * Shows SearchItem results in rows, tinting the progress bar of a null entry's loading cell with
 * the search view's activity-indicator colour. Paging works through the loading flag: binding the
 * last position sets it and posts onLoadMore to the RecyclerView. Further binds of that row do
 * nothing until the owner clears the flag, for example after appending the next page.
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

import com.blappsta.ernstauto.R;
import com.bumptech.glide.Glide;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta_backend_sdk.data.models.SearchItem;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;

import java.util.ArrayList;

/**
 * The search results, one row each with image and title; a null entry is a loading cell. When the
 * last entry is shown and a load-more listener is set, the listener is called once until
 * setLoading(false).
 */
public class SearchGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_LOADING = 1;

    public final Activity activity;
    /**
     * The reference is final but the contents are mutable, so appending results or a null loading
     * entry needs a notify call from the owner.
     */
    public final ArrayList<SearchItem> items;
    public final Settings settings;
    public final RecyclerView recyclerView;
    public boolean loading = false;
    public OnLoadMoreListener onLoadMoreListener;

    public SearchGridAdapter(Activity activity, ArrayList<SearchItem> items, Settings settings, RecyclerView recyclerView) {
        this.activity = activity;
        this.items = items;
        this.settings = settings;
        this.recyclerView = recyclerView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on whether the entry is null.
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == VIEW_TYPE_LOADING ? R.layout.loading_cell : R.layout.search_cell;
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        SearchItem item = items.get(position);
        if (item == null) {
            ProgressBar progressBar = view.findViewById(R.id.progressBar);
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(
                    ColorUtils.parseColor(settings.getColors().getColorsSearchView().getColorActivityindicator())));
        } else {
            ((TextView) view.findViewById(R.id.textView_title)).setText(item.getTitle());
            ImageView imageView = view.findViewById(R.id.imageView);
            Glide.with(activity).load(item.getImage()).into(imageView);
        }

        // This also fires when the last row is a loading cell. Example: with 20 results, binding
        // position 19 sets loading and posts one request, and later binds of position 19 are
        // ignored until setLoading(false).
        if (position == items.size() - 1 && onLoadMoreListener != null && !loading) {
            loading = true;
            // Posting runs the listener after the current bind, so it may change the list and
            // notify the adapter outside the layout pass.
            recyclerView.post(() -> onLoadMoreListener.onLoadMore());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
