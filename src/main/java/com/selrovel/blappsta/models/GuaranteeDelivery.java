/*
 * Public-field data object passed to the warranty screen and rebuilt from a Parcel through its
 * CREATOR.
 */
package com.selrovel.blappsta.models;

import com.selrovel.blappsta_backend_sdk.data.models.JsonParcelable;
import com.selrovel.blappsta_backend_sdk.data.models.Vehicle;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;

/**
 * Hand-over to the vehicle warranty screen; deliveryInfo is the notification's item type.
 * Parcelled as JSON.
 */
public class GuaranteeDelivery extends JsonParcelable {
    public String vehicleId;
    /**
     * Both vehicleId and the whole vehicle travel along, and nothing here checks that they match.
     */
    public Vehicle vehicle;
    public FormularItemType deliveryInfo;
    public String title;

    public static final Creator<GuaranteeDelivery> CREATOR = JsonParcelable.creator(GuaranteeDelivery.class);
}
