/*
 * Keeps the list screen's title, item, loaded invoices and form values across view re-creation.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.invoices.Invoices;

/**
 * State of the invoice list.
 */
public class InvoicesViewModel extends ViewModel {
    public String invoicesTitle;
    public ItemRoot invoicesParams;
    /**
     * Null until a caller stores a result.
     */
    public Invoices invoices;
    public JsonObject formData;
}
