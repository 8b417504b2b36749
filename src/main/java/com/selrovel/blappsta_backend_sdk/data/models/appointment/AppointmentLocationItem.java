/*
 * Holds a garage's id, shown title and raw type string, with a lookup that turns the type string
 * into the enum.
 */
package com.selrovel.blappsta_backend_sdk.data.models.appointment;

import com.selrovel.blappsta_backend_sdk.data.models.enums.LocationServiceAppointmentType;

/**
 * A garage that takes service appointments. Its type says how a request is made (e.g. by chat).
 */
public class AppointmentLocationItem {
    private String id;
    private String title;
    private String type;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Scans the enum constants for one whose name equals type when case is ignored, so a type of
     * "chat" would match a constant named CHAT; a null or unmatched type returns null, and callers
     * must check for that.
     */
    public LocationServiceAppointmentType getInternalLocationServiceAppointmentType() {
        for (LocationServiceAppointmentType t : LocationServiceAppointmentType.values()) {
            if (t.name().equalsIgnoreCase(type)) return t;
        }
        return null;
    }
}
