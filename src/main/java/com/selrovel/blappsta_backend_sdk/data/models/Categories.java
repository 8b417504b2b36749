/*
 * Holds the category tree read from the backend as a list of top-level items.
 */
package com.selrovel.blappsta_backend_sdk.data.models;

import java.util.List;

/**
 * The backend's content categories; the push centre offers them (and their subcategories) as
 * push topics.
 */
public class Categories {
    /**
     * Null when the answer has no items key.
     */
    private List<CategoriesItem> items;

    public List<CategoriesItem> getItems() {
        return items;
    }
}
