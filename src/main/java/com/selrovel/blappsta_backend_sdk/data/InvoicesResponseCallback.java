/*
 * Reads an invoice list answer as an Invoices model and passes it to the given callback through
 * the shared ResponseHandler.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.selrovel.blappsta_backend_sdk.data.models.invoices.Invoices;

/**
 * The "invoices" member of the "v1/invoices/{id}" answer: the invoice list. The flag is handed
 * over by the caller and not used.
 */
public class InvoicesResponseCallback extends BackendApi.ResponseHandler {

    public InvoicesResponseCallback(BackendApi api, Callback callback, boolean flag) {
        super(api, callback, Invoices.class);
    }
}
