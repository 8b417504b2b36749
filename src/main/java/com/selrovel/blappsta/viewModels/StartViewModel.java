/*
 * Keeps the start screen's content and paging position across view re-creation. The lazy getters
 * make sure both collections exist before first use.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.selrovel.blappsta.adapters.utils.LoopingList;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.TeaserItem;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the start screen that outlives its view: teasers, grid items and the article paging.
 */
public class StartViewModel extends ViewModel {
    /**
     * False until a caller records that content has loaded.
     */
    public boolean loaded = false;
    public LoopingList<TeaserItem> teaserItems;
    public List<ItemRoot> gridItems;
    /**
     * Paging starts at offset 0 with a page size of 10.
     */
    public int offset = 0;
    public int pageSize = 10;

    public LoopingList<TeaserItem> getTeaserItems() {
        // Both getters create their collection on first use, so callers never get null. They keep
        // returning that instance until a caller replaces the public field.
        if (teaserItems == null) {
            teaserItems = new LoopingList<>();
        }
        return teaserItems;
    }

    public List<ItemRoot> getGridItems() {
        if (gridItems == null) {
            gridItems = new ArrayList<>();
        }
        return gridItems;
    }
}
