/*
 * Holds a map from make key to garage list. getItems returns that same map, and picking out one
 * make's list is left to the caller.
 */
package com.selrovel.blappsta_backend_sdk.data.models.appointment;

import java.util.List;
import java.util.Map;

/**
 * Garages offering service appointments, per vehicle make; the key "ALL" stands for every make.
 */
public class Appointmentmakes {
    private Map<String, List<AppointmentLocationItem>> items;

    public Map<String, List<AppointmentLocationItem>> getItems() {
        return items;
    }
}
