/*
 * Keeps the answer as a raw JsonObject rather than a model.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.google.gson.JsonObject;

/**
 * The answer of POST "/api/3.0/videochatmobilapp/appaddappointment".
 */
public class BackendApi$56 extends BackendApi.ResponseHandler {

    public BackendApi$56(BackendApi api, Callback callback) {
        super(api, callback, JsonObject.class);
    }
}
