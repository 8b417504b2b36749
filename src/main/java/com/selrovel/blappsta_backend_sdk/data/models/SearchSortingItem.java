/*
 * Read-only sort option with a display title and the parameter to send.
 */
package com.selrovel.blappsta_backend_sdk.data.models;

/**
 * A sort order; extraRequestParam is what the search request sends for it.
 */
public class SearchSortingItem {
    private String title;
    /**
     * Boxed, so it is null unless set; callers must check before unboxing.
     */
    private Boolean selected;
    private String extraRequestParam;

    public String getTitle() {
        return title;
    }

    public Boolean getSelected() {
        return selected;
    }

    public String getExtraRequestParam() {
        return extraRequestParam;
    }
}
