package com.selrovel.blappsta_backend_sdk.data.models.appointment;

import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItemBase;

/**
 * A read-only row of a booking summary (label and value).
 */
public class RegisterAppointmentSectionItem extends SectionItemBase {
}
