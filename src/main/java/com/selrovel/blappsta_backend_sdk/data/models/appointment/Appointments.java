/*
 * Carries the slot groups plus an untyped Gson JsonObject for the make, which stays null unless
 * the answer includes it.
 */
package com.selrovel.blappsta_backend_sdk.data.models.appointment;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Free appointment slots, grouped (e.g. per day). A test drive answer also carries the make object.
 */
public class Appointments {
    private List<AppointmentsItem> items;
    private JsonObject makeObj;

    public List<AppointmentsItem> getItems() {
        return items;
    }

    public JsonObject getMakeObj() {
        return makeObj;
    }
}
