/*
 * Holder filled by its constructor; cell kinds are told apart by whether itemRoot is null, and
 * both fields stay writable.
 */
package com.selrovel.blappsta.adapters.utils;

import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;

/**
 * One cell of the category grid: a subcategory or post (itemRoot set) or a section header (title
 * only).
 */
public class CategoryAdapterItem {
    public ItemRoot itemRoot;
    public String title;

    public CategoryAdapterItem(ItemRoot itemRoot, String title) {
        this.itemRoot = itemRoot;
        this.title = title;
    }
}
