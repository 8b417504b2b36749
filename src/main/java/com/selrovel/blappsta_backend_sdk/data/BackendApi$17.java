/*
 * Reads the answer as a Gson JsonObject tree and overrides deliver to replace the fromCache flag;
 * parsing and member selection stay with the base handler.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.google.gson.JsonObject;

/**
 * The "profileSequence" answer: the profile form as JSON. Its callback always gets true as the
 * second argument, so the profile screen takes every answer, the server's included.
 */
public class BackendApi$17 extends BackendApi.ResponseHandler {

    public BackendApi$17(BackendApi api, Callback callback) {
        super(api, callback, JsonObject.class);
    }

    @Override
    protected void deliver(Object result, Boolean fromCache) {
        callback.onSuccess(result, Boolean.TRUE);
    }
}
