/*
 * Holds the booking answer's code, message and summary sections. The code is a plain string, so
 * callers compare it to "success" themselves.
 */
package com.selrovel.blappsta_backend_sdk.data.models.appointment;

import java.util.List;

/**
 * Answer to a booking: code "success" when booked, a message, and the summary sections.
 */
public class RegisterAppointment {
    private String code;
    private String successMsg;
    private List<RegisterAppointmentItem> items;

    public String getCode() {
        return code;
    }

    public String getSuccessMsg() {
        return successMsg;
    }

    public List<RegisterAppointmentItem> getItems() {
        return items;
    }
}
