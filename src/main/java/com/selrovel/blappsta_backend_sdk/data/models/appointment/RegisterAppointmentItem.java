package com.selrovel.blappsta_backend_sdk.data.models.appointment;

import com.selrovel.blappsta_backend_sdk.data.models.sequences.ItemBase;

import java.util.List;

/**
 * A section of a booking summary.
 */
public class RegisterAppointmentItem extends ItemBase {
    private List<RegisterAppointmentSectionItem> sectionItems;

    public List<RegisterAppointmentSectionItem> getSectionItems() {
        return sectionItems;
    }
}
