/*
 * The top of the test drive form: its sections, each a test drive Item, returned as held.
 */
package com.selrovel.blappsta_backend_sdk.data.models.testdriveAppointment;

import java.util.List;

/**
 * The test drive form: location, make, model and what else the dealer asks.
 */
public class TestdriveAppointment {
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }
}
