/*
 * Keeps a category screen's lists and paging values across configuration changes; items and
 * overviewPosts are filled from outside, then buildGridItems derives gridItems from them.
 */
package com.selrovel.blappsta.viewModels;

import android.text.TextUtils;
import androidx.lifecycle.ViewModel;

import com.selrovel.blappsta.adapters.utils.CategoryAdapterItem;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

import java.util.ArrayList;
import java.util.List;

/**
 * State of a category screen: its root item, the subcategories (overviewPosts), the posts (items)
 * and the paging. gridItems is the list the grid adapter shows; buildGridItems rebuilds it in place.
 */
public class CategoryViewModel extends ViewModel {
    public String title;
    public ItemRoot itemRoot;
    public String itemId;
    public ItemType itemType;
    public String subcategoriesTitle;
    public String extraRequestParam;
    public String cardNumber;
    /**
     * The three lists start empty, not null, so buildGridItems can run before anything is loaded.
     */
    public List<ItemRoot> items = new ArrayList<>();
    public List<ItemRoot> overviewPosts = new ArrayList<>();
    public List<CategoryAdapterItem> gridItems = new ArrayList<>();
    public boolean endReached = false;
    public int offset = 0;
    public int pageSize = 20;

    /**
     * Rebuilds gridItems: the subcategories under their header (when a subcategories title is
     * set), then the posts.
     */
    public void buildGridItems(Language language) {
        // gridItems is cleared in place rather than replaced, so an adapter holding this list sees
        // the new contents.
        gridItems.clear();
        // Example: 2 subcategories, 3 posts and a title give 6 entries, header first; with no
        // subcategories or an empty title the header is left out.
        if (overviewPosts.size() > 0 && !TextUtils.isEmpty(subcategoriesTitle)) {
            gridItems.add(new CategoryAdapterItem(null, subcategoriesTitle));
        }
        for (ItemRoot subcategory : overviewPosts) {
            gridItems.add(new CategoryAdapterItem(subcategory, null));
        }
        for (ItemRoot post : items) {
            gridItems.add(new CategoryAdapterItem(post, null));
        }
    }
}
