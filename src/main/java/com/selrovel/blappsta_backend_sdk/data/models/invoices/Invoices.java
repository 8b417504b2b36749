package com.selrovel.blappsta_backend_sdk.data.models.invoices;

import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;

import java.util.List;

/**
 * The user's invoices (answer of v1/invoices), shown as form sections.
 */
public class Invoices extends RootBaseModel {
    public String title;
    public List<Item> items;

    public String getTitle() {
        return title;
    }

    public List<Item> getItems() {
        return items;
    }
}
