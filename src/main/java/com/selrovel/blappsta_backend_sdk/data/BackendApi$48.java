/*
 * Parses the answer into a single Tire model for the callback.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.selrovel.blappsta_backend_sdk.data.models.tires.Tire;

/**
 * The "v1/tire/{id}" answer: one stored tire set.
 */
public class BackendApi$48 extends BackendApi.ResponseHandler {

    public BackendApi$48(BackendApi api, Callback callback) {
        super(api, callback, Tire.class);
    }
}
