package com.selrovel.blappsta_backend_sdk.data.models.invoices;

import com.selrovel.blappsta_backend_sdk.data.models.sequences.ItemWithSectionItems;

/**
 * A section of an invoice list or invoice: a title and its rows.
 */
public class Item extends ItemWithSectionItems<SectionItem> {
}
