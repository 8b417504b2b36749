/*
 * Declares callbacks that report, by key and FormularItemType, that a form item was submitted with
 * its item key, value and label, or that it was selected or deleted.
 */
package com.selrovel.blappsta.utils.customViews;

import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;

public interface DialogListener {
    void onItemSubmitted(String key, FormularItemType type, String itemKey, String value, String label);
    void onItemSelected(String key, FormularItemType type);
    void onItemDeleted(String key, FormularItemType type);
}
