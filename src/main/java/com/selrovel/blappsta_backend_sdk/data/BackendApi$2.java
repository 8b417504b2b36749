/*
 * Reads the answer as List<MetaInstance> through a runtime TypeToken type; the base handler parses
 * it and calls the callback.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.google.gson.reflect.TypeToken;
import com.selrovel.blappsta_backend_sdk.data.models.MetaInstance;

import java.util.List;

/**
 * The "metamode" answer: the list of backend instances to choose from.
 */
public class BackendApi$2 extends BackendApi.ResponseHandler {

    public BackendApi$2(BackendApi api, Callback callback) {
        super(api, callback, TypeToken.getParameterized(List.class, MetaInstance.class).getType());
    }
}
