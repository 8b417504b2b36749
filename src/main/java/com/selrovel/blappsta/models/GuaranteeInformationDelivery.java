/*
 * Public-field data object for the guarantee information screen, rebuilt from a Parcel through
 * JsonParcelable's CREATOR.
 */
package com.selrovel.blappsta.models;

import com.selrovel.blappsta_backend_sdk.data.models.JsonParcelable;
import com.selrovel.blappsta_backend_sdk.data.models.Vehicle;

/**
 * Hand-over to the guarantee product information screen; remainingDays are the guarantee days left.
 * Parcelled as JSON.
 */
public class GuaranteeInformationDelivery extends JsonParcelable {
    public Vehicle vehicle;
    /**
     * A long count of days; nothing here stops zero or negative values.
     */
    public long remainingDays;
    public String title;

    public static final Creator<GuaranteeInformationDelivery> CREATOR = JsonParcelable.creator(GuaranteeInformationDelivery.class);
}
