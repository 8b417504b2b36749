/*
 * Reads the booking answer into a RegisterAppointment model for the callback.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.selrovel.blappsta_backend_sdk.data.models.appointment.RegisterAppointment;

/**
 * The answer of POST "/api/2.0/appointments/booking".
 */
public class BackendApi$38 extends BackendApi.ResponseHandler {

    public BackendApi$38(BackendApi api, Callback callback) {
        super(api, callback, RegisterAppointment.class);
    }
}
