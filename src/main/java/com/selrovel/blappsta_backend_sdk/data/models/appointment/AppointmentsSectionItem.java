/*
 * Holds one slot's title, its slot object as an untyped Gson JsonElement, and three time strings
 * that are returned as given, with no parsing or checking.
 */
package com.selrovel.blappsta_backend_sdk.data.models.appointment;

import com.google.gson.JsonElement;

/**
 * One free slot: its shown title, the slot object sent back when booking a service appointment,
 * and the check-in/out times sent when booking a test drive.
 */
public class AppointmentsSectionItem {
    private String title;
    private JsonElement model;
    /**
     * This is a separate field from checkInTime below, and each has its own getter; neither falls
     * back to the other.
     */
    private String checkInTime_;
    private String checkInTime;
    private String checkOutTime;

    public String getTitle() {
        return title;
    }

    public JsonElement getModel() {
        return model;
    }

    public String getCheckInTime_() {
        return checkInTime_;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }
}
