package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the InvoiceDetailView screen group.
 */
public class ColorsInvoiceDetailView extends ColorsScreen {

}
