/*
 * Public-field data object that carries the booking state between two appointment screens. The
 * static CREATOR from JsonParcelable.creator lets Android rebuild it from a Parcel.
 */
package com.selrovel.blappsta.models;

import com.selrovel.blappsta_backend_sdk.data.models.JsonParcelable;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.ExtraOptions;

import java.util.List;

/**
 * Hand-over from the extra options screen to the free slot list; form data and slots travel as
 * JSON strings. Parcelled as JSON.
 */
public class AppointmentsDelivery extends JsonParcelable {
    public List<String> operations;
    public ExtraOptions extraOptions;
    public String groupId;
    public String locationId;
    public String vehicleId;
    public String formDataJson;
    public String appointmentsJson;

    /**
     * Android looks up a public static field named CREATOR when reading a Parcelable; without it,
     * reading the object from an Intent or Bundle fails.
     */
    public static final Creator<AppointmentsDelivery> CREATOR = JsonParcelable.creator(AppointmentsDelivery.class);
}
