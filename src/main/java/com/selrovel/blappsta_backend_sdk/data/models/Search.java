/*
 * Read-only page of results: total counts all hits, while items holds only this page.
 */
package com.selrovel.blappsta_backend_sdk.data.models;

import java.util.List;

/**
 * A page of search hits, the number of all hits, and whether the filter should open first.
 */
public class Search {
    private int total;
    private List<SearchItem> items;
    /**
     * Boxed, so it can be null when unset, unlike total, which defaults to 0.
     */
    private Boolean filteropen;

    public int getTotal() {
        return total;
    }

    public List<SearchItem> getItems() {
        return items;
    }

    public Boolean getFilteropen() {
        return filteropen;
    }
}
