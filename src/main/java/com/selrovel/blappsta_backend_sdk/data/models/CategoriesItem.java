/*
 * Adds subcategories to an item; each one is again a CategoriesItem, so the tree can nest to any
 * depth.
 */
package com.selrovel.blappsta_backend_sdk.data.models;

import java.util.List;

/**
 * A category with its subcategories.
 */
public class CategoriesItem extends ItemRoot {
    private List<CategoriesItem> subcategories;

    public List<CategoriesItem> getSubcategories() {
        return subcategories;
    }
}
