/*
 * Handles the answer to the invoice detail request for InvoiceDetailView. On success the invoice
 * is stored in the fragment's view model and its items are added before the overlay is hidden. On
 * failure the error is formatted, and while the fragment is attached the overlay is hidden and the
 * backend's alert is shown.
 */
package com.selrovel.blappsta.fragments;

import app.helpers.AppUtils;

import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.invoices.Invoice;

/**
 * Request callback of the invoice detail call.
 */
public class InvoiceDetailCallback implements Callback {
    public final InvoiceDetailView fragment;

    public InvoiceDetailCallback(InvoiceDetailView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data, Boolean cachedData) {
        // An answer that arrives after the fragment left is dropped, so no detached view is
        // touched.
        if (fragment.isAdded()) {
            fragment.viewModel.invoiceDetail = (Invoice) data;
            fragment.addInvoiceItems();
            fragment.hideLoadingOverlay();
        }
    }

    @Override
    public void onFailure(Error error, RootBaseModel model) {
        AppUtils.formatErrorMessage("failure: ", error, ">", model);
        if (!fragment.isAdded()) {
            return;
        }
        fragment.hideLoadingOverlay();
        // Without a model only the overlay goes away. With one, the message reads as the alert
        // text followed by the code in brackets.
        if (model != null) {
            InputCheckUtils.showMessage(fragment.getContext(), model.getAlertMessage() + " (" + model.getCode() + ")");
        }
    }
}
