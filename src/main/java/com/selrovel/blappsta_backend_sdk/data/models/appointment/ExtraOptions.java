/*
 * Wraps the list of form sections, each an Item holding SectionItem fields.
 */
package com.selrovel.blappsta_backend_sdk.data.models.appointment;

import java.util.List;

/**
 * The extra fields (check-in date and time, notes, ...) asked for the chosen operations.
 */
public class ExtraOptions {
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }
}
