/*
 * Title of the sort menu with its options, returned as the held list.
 */
package com.selrovel.blappsta_backend_sdk.data.models;

import java.util.List;

/**
 * The sort orders the search offers.
 */
public class SearchSorting {
    private String title;
    private List<SearchSortingItem> items;

    public String getTitle() {
        return title;
    }

    public List<SearchSortingItem> getItems() {
        return items;
    }
}
