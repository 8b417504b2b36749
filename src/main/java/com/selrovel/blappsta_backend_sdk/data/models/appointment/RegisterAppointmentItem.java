package com.selrovel.blappsta_backend_sdk.data.models.appointment;

import com.selrovel.blappsta_backend_sdk.data.models.sequences.ItemWithSectionItems;

/**
 * A section of a booking summary.
 */
public class RegisterAppointmentItem extends ItemWithSectionItems<RegisterAppointmentSectionItem> {
}
