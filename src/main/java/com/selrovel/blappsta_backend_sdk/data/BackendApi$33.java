/*
 * Reads the member into an Appointmentmakes model; the request decides which member through
 * readAs.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.selrovel.blappsta_backend_sdk.data.models.appointment.Appointmentmakes;

/**
 * The "appointmentmakes" member of "/api/2.0/appointments/locations": the garages per make.
 */
public class BackendApi$33 extends BackendApi.ResponseHandler {

    public BackendApi$33(BackendApi api, Callback callback) {
        super(api, callback, Appointmentmakes.class);
    }
}
