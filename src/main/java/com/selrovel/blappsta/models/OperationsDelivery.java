/*
 * Public-field data object passed to the operations screen and rebuilt from a Parcel through
 * JsonParcelable's CREATOR.
 */
package com.selrovel.blappsta.models;

import com.selrovel.blappsta_backend_sdk.data.models.JsonParcelable;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.AppointmentLocationItem;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.AppointmentOperations;

/**
 * Hand-over from the vehicle choice (or required fields) screen to the operations screen.
 * Parcelled as JSON.
 */
public class OperationsDelivery extends JsonParcelable {
    public AppointmentOperations operations;
    /**
     * The location object and locationId both travel along, and they are not checked against each
     * other here.
     */
    public AppointmentLocationItem location;
    public String vehicleId;
    public String locationId;

    public static final Creator<OperationsDelivery> CREATOR = JsonParcelable.creator(OperationsDelivery.class);
}
