/*
 * Mutable payload of a notification entry. A deadline entry fills the vehicle fields, and a server
 * notification fills the id fields.
 */
package com.selrovel.blappsta.models;

import com.selrovel.blappsta.models.enums.VehicleWarrantyType;
import com.selrovel.blappsta_backend_sdk.data.models.Vehicle;

/**
 * Payload of a notification centre entry: the vehicle and days left of a deadline, or the push id
 * and target id of a server notification.
 */
public class NotificationDelivery {
    public Vehicle vehicle;
    /**
     * A long count of days; nothing here bounds its sign or range.
     */
    public long dateDiff;
    public VehicleWarrantyType warrantyType;
    /** Push id of a server notification; the read list holds these. */
    public String notificationId;
    /** Id of the content the server notification opens. */
    public String target;
}
