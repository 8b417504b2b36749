/*
 * Data object that carries the operations, location and vehicle choice forward in the appointment
 * flow; it is parcelled through its JsonParcelable CREATOR.
 */
package com.selrovel.blappsta.models;

import com.selrovel.blappsta_backend_sdk.data.models.JsonParcelable;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.AppointmentLocationItem;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.ExtraOptions;

import java.util.ArrayList;

/**
 * Hand-over from the operations screen to the extra options screen. Parcelled as JSON.
 */
public class ExtraOptionsDelivery extends JsonParcelable {
    public ExtraOptions extraOptions;
    public ArrayList<String> operationIds;
    public ArrayList<String> operationNames;
    /**
     * Both the location object and locationId travel along; nothing here keeps them consistent.
     */
    public AppointmentLocationItem location;
    public String vehicleId;
    public String locationId;
    public String groupId;

    /**
     * The class literal tells JsonParcelable.creator which type to build when the Parcel is read
     * back.
     */
    public static final Creator<ExtraOptionsDelivery> CREATOR = JsonParcelable.creator(ExtraOptionsDelivery.class);
}
