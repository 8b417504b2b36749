/*
 * Wraps the list of offered operations. Nothing here sets it, so getItems returns null until the
 * object is filled from outside.
 */
package com.selrovel.blappsta_backend_sdk.data.models.appointment;

import com.selrovel.blappsta_backend_sdk.data.models.OperationsItem;

import java.util.List;

/**
 * The operations (services) a garage offers for a vehicle, grouped.
 */
public class AppointmentOperations {
    private List<OperationsItem> items;

    public List<OperationsItem> getItems() {
        return items;
    }
}
