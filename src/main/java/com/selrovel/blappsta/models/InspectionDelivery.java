/*
 * Public-field data object passed to the inspection screen and rebuilt from a Parcel through its
 * CREATOR.
 */
package com.selrovel.blappsta.models;

import com.selrovel.blappsta_backend_sdk.data.models.JsonParcelable;
import com.selrovel.blappsta_backend_sdk.data.models.Vehicle;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;

/**
 * Hand-over to the inspection screen; inspectionType is HUINSPECTION or GENERALINSPECTION.
 * Parcelled as JSON.
 */
public class InspectionDelivery extends JsonParcelable {
    public String vehicleId;
    public Vehicle vehicle;
    /**
     * Nothing here restricts the value, so any FormularItemType constant set by the sender reaches
     * the screen.
     */
    public FormularItemType inspectionType;
    public String title;

    public static final Creator<InspectionDelivery> CREATOR = JsonParcelable.creator(InspectionDelivery.class);
}
