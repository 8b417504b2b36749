/*
 * Mutable row holder: isHeader rows use title and appointmentCount, isAppointment rows use
 * sectionItem, and isSelected marks a chosen slot.
 */
package com.selrovel.blappsta.adapters.utils;

import com.selrovel.blappsta_backend_sdk.data.models.appointment.AppointmentsSectionItem;

/**
 * A row of a free slot list: a group header (title and slot count) or a selectable slot.
 */
public class AppointmentsAdapterItem {
    public String title;
    public int appointmentCount;
    public boolean isHeader;
    public AppointmentsSectionItem sectionItem;
    public boolean isAppointment;
    public boolean isSelected;
}
