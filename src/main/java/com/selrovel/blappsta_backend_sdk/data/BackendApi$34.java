/*
 * Parses the answer into a RequiredFields model with the shared Gson and passes it on.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.selrovel.blappsta_backend_sdk.data.models.sequences.RequiredFields;

/**
 * The answer of POST "/api/2.0/appointments/requiredfields": fields still to fill in.
 */
public class BackendApi$34 extends BackendApi.ResponseHandler {

    public BackendApi$34(BackendApi api, Callback callback) {
        super(api, callback, RequiredFields.class);
    }
}
