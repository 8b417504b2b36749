/*
 * A day string and its list of free time strings, both kept in the form they were received.
 */
package com.selrovel.blappsta_backend_sdk.data.models.videoChat;

import java.util.List;

/**
 * A day with the free video chat appointment times on it.
 */
public class Appointment {
    private String day;
    private List<String> times;

    public String getDay() {
        return day;
    }

    public List<String> getTimes() {
        return times;
    }
}
