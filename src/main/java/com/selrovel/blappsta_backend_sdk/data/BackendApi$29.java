/*
 * Keeps the answer as a Gson JsonObject tree instead of a model class.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.google.gson.JsonObject;

/**
 * The "filterSequence" answer: the search filter form as JSON.
 */
public class BackendApi$29 extends BackendApi.ResponseHandler {

    public BackendApi$29(BackendApi api, Callback callback) {
        super(api, callback, JsonObject.class);
    }
}
