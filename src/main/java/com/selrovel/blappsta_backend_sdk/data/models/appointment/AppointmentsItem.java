/*
 * One titled group of slots. The getters return the stored values and give null where the answer
 * left them out.
 */
package com.selrovel.blappsta_backend_sdk.data.models.appointment;

import java.util.List;

/**
 * A group of free slots under a title (e.g. a day).
 */
public class AppointmentsItem {
    private String title;
    private List<AppointmentsSectionItem> sectionItems;

    public String getTitle() {
        return title;
    }

    public List<AppointmentsSectionItem> getSectionItems() {
        return sectionItems;
    }
}
