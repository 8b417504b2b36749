/*
 * Parses the answer into a Tires model for the callback.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.selrovel.blappsta_backend_sdk.data.models.tires.Tires;

/**
 * The "v1/wheelsets/{id}" answer: the stored tire sets.
 */
public class BackendApi$47 extends BackendApi.ResponseHandler {

    public BackendApi$47(BackendApi api, Callback callback) {
        super(api, callback, Tires.class);
    }
}
