/*
 * Holds the plain flags and inputs of the result screen.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.SearchSorting;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

/**
 * State of a search result screen. The results and paging live in MainActivityViewModel.
 */
public class SearchViewModel extends ViewModel {
    public String title;
    public ItemRoot itemRoot;
    public ItemType itemType;
    /**
     * Starts false, and nothing here sets it.
     */
    public boolean hasLoaded = false;
    /**
     * Starts true. It is only a flag, and nothing here acts on it.
     */
    public boolean showFilterOnLoad = true;
    public SearchSorting sorting;
}
