package com.selrovel.blappsta_backend_sdk.data.models.invoices;

import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;

import java.util.List;

/**
 * One invoice (answer of v1/invoice) with its positions and transfer state, shown as form sections.
 */
public class Invoice extends RootBaseModel {
    public String title;
    public List<Item> items;

    public String getTitle() {
        return title;
    }

    public List<Item> getItems() {
        return items;
    }
}
