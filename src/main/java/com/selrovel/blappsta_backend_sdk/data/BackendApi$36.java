/*
 * Parses the answer into an ExtraOptions model; failures reach the callback through the base
 * handler.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.selrovel.blappsta_backend_sdk.data.models.appointment.ExtraOptions;

/**
 * The answer of POST "/api/2.0/appointments/extrafields": the extra options form.
 */
public class BackendApi$36 extends BackendApi.ResponseHandler {

    public BackendApi$36(BackendApi api, Callback callback) {
        super(api, callback, ExtraOptions.class);
    }
}
