package com.selrovel.blappsta_backend_sdk.data.models.tires;

import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;

import java.util.List;

/**
 * The user's stored wheel sets (answer of v1/wheelsets); buttonItem opens a follow-up screen,
 * e.g. an appointment.
 */
public class Tires extends RootBaseModel {
    public String title;
    public List<Item> items;
    public ItemRoot buttonItem;

    public String getTitle() {
        return title;
    }

    public List<Item> getItems() {
        return items;
    }

    public ItemRoot getButtonItem() {
        return buttonItem;
    }
}
