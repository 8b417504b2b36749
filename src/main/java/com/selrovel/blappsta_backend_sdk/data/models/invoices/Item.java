package com.selrovel.blappsta_backend_sdk.data.models.invoices;

import com.selrovel.blappsta_backend_sdk.data.models.sequences.ItemBase;

import java.util.List;

/**
 * A section of an invoice list or invoice: a title (ItemBase) and its rows.
 */
public class Item extends ItemBase {
    public List<SectionItem> sectionItems;

    public List<SectionItem> getSectionItems() {
        return sectionItems;
    }
}
