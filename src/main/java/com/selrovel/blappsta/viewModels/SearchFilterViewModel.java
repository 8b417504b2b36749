/*
 * Holds the filter screen's state across view re-creation. buildFilterJson builds nothing after
 * its first call; it only creates filterJson on demand and hands out that same object.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.SearchItem;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.FilterSequence;

import java.util.ArrayList;

/**
 * Working copy of the search filter: the filter values the form writes, the filter form and the
 * result of the last search with them.
 */
public class SearchFilterViewModel extends ViewModel {
    public String title;
    public ItemRoot itemRoot;
    public int total;
    /**
     * Starts empty rather than null, while total is kept separately and defaults to 0.
     */
    public ArrayList<SearchItem> items = new ArrayList<>();
    public JsonObject filterJson;
    public JsonObject jsonResponse;
    public FilterSequence sequence;

    /**
     * Returns the live filter values; the form views write into this same object.
     */
    public JsonObject buildFilterJson() {
        // Replaces a null field with an empty object. This also happens after a caller resets
        // filterJson to null, which drops all earlier values.
        if (filterJson == null) {
            filterJson = new JsonObject();
        }
        return filterJson;
    }
}
