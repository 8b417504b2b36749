/*
 * Carries test drive slot data between screens; the slots and the make travel as JSON strings that
 * the receiving side has to parse again.
 */
package com.selrovel.blappsta.models;

import com.selrovel.blappsta_backend_sdk.data.models.JsonParcelable;

/**
 * Hand-over to the test drive slot list: the slots, the location (item) id and the make object
 * as JSON strings. Parcelled as JSON.
 */
public class TestdriveAppointmentsDelivery extends JsonParcelable {
    public String appointmentsJson;
    public String itemId;
    public String makeObj;

    public static final Creator<TestdriveAppointmentsDelivery> CREATOR = JsonParcelable.creator(TestdriveAppointmentsDelivery.class);
}
