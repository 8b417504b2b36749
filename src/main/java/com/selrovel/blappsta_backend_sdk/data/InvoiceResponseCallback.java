/*
 * Reads an invoice answer as an Invoice model and passes it to the given callback through
 * ResponseHandler.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.selrovel.blappsta_backend_sdk.data.models.invoices.Invoice;

/**
 * The "Rechnung" member of the "v1/invoice/{id}" answer: one invoice.
 */
public class InvoiceResponseCallback extends BackendApi.ResponseHandler {

    public InvoiceResponseCallback(BackendApi api, Callback callback) {
        super(api, callback, Invoice.class);
    }
}
