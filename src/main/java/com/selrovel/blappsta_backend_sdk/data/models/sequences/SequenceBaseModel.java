/*
 * A backend answer that carries a form as a list of sequence Items; the profile, vehicle, filter
 * and required-field forms all inherit it.
 */
package com.selrovel.blappsta_backend_sdk.data.models.sequences;

import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;

import java.util.List;

/**
 * A form as the backend describes it: a list of sections.
 */
public class SequenceBaseModel extends RootBaseModel {
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }
}
