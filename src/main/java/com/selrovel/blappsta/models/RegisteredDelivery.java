/*
 * Wraps a single RegisterAppointment so it can travel in an Intent or Bundle as a Parcelable.
 */
package com.selrovel.blappsta.models;

import com.selrovel.blappsta_backend_sdk.data.models.JsonParcelable;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.RegisterAppointment;

/**
 * Hand-over of a confirmed booking to the summary screen. Parcelled as JSON.
 */
public class RegisteredDelivery extends JsonParcelable {
    /**
     * Stays null if never set; nothing here checks it.
     */
    public RegisterAppointment registerAppointment;

    public static final Creator<RegisteredDelivery> CREATOR = JsonParcelable.creator(RegisteredDelivery.class);
}
