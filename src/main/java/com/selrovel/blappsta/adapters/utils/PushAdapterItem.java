/*
 * Mutable row holder; both flags start false, so a new item is an inactive top-level category
 * until they are set.
 */
package com.selrovel.blappsta.adapters.utils;

import com.selrovel.blappsta_backend_sdk.data.models.CategoriesItem;

/**
 * One row of the push centre: a push category or subcategory and whether its pushes are wanted.
 */
public class PushAdapterItem {
    public CategoriesItem category;
    public boolean isActive = false;
    public boolean isSubcategory = false;
}
