/*
 * Reads the named member into a RequiredFields model, the same type that BackendApi$34 uses.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.selrovel.blappsta_backend_sdk.data.models.sequences.RequiredFields;

/**
 * The "fields" member of "v2/testdriveAppointment/requiredFields": fields still to fill in.
 */
public class BackendApi$44 extends BackendApi.ResponseHandler {

    public BackendApi$44(BackendApi api, Callback callback) {
        super(api, callback, RequiredFields.class);
    }
}
