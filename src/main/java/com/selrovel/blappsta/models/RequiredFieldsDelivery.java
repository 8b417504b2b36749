/*
 * Carries a required-fields hand-over between screens as one JSON-parcelled object; the sender
 * sets its public fields directly and the receiver reads them back.
 */
package com.selrovel.blappsta.models;

import com.selrovel.blappsta_backend_sdk.data.models.JsonParcelable;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.AppointmentLocationItem;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.RequiredFields;

/**
 * Hand-over to a required-fields screen: the missing fields and what the calling flow needs after the save (location, vehicle, make/model JSON).
 * Parcelled as JSON.
 */
public class RequiredFieldsDelivery extends JsonParcelable {
    public RequiredFields requiredFields;
    public String locationId;
    public String vehicleId;
    public String makeJson;
    public AppointmentLocationItem location;

    /**
     * Android looks up the Parcelable factory by this exact public static field name, so it must
     * stay CREATOR.
     */
    public static final Creator<RequiredFieldsDelivery> CREATOR = JsonParcelable.creator(RequiredFieldsDelivery.class);
}
