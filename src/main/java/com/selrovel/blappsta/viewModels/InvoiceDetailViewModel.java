/*
 * Keeps the detail screen's inputs and the loaded invoice across view re-creation.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.selrovel.blappsta_backend_sdk.data.models.invoices.Invoice;

/**
 * State of one invoice's detail screen; invoiceParams is the invoice id.
 */
public class InvoiceDetailViewModel extends ViewModel {
    public String invoicesTitle;
    public String invoiceParams;
    /**
     * Null until a caller stores the invoice.
     */
    public Invoice invoiceDetail;
    public JsonObject formData;
}
