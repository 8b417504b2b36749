package com.selrovel.blappsta_backend_sdk.data.models.tires;

import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;

import java.util.List;

/**
 * One stored tire (answer of v1/tire), shown as form sections.
 */
public class Tire extends RootBaseModel {
    public String title;
    public List<Item> items;

    public String getTitle() {
        return title;
    }

    public List<Item> getItems() {
        return items;
    }
}
