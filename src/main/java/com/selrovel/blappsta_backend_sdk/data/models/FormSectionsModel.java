/*
 * Adds a title and a typed item list to the root answer model.
 */
package com.selrovel.blappsta_backend_sdk.data.models;

import java.util.List;

/**
 * A backend answer shown as a form: its title and its sections (items) of type I.
 */
public class FormSectionsModel<I> extends RootBaseModel {
    private String title;
    private List<I> items;

    public String getTitle() {
        return title;
    }

    public List<I> getItems() {
        return items;
    }
}
