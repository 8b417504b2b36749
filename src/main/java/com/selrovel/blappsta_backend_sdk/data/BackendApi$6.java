/*
 * Reads the answer as List<ItemRoot> with a TypeToken-built type; the base handler parses it and
 * calls back.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.google.gson.reflect.TypeToken;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;

import java.util.List;

/**
 * The "homepresets" answer: the start screen tiles.
 */
public class BackendApi$6 extends BackendApi.ResponseHandler {

    public BackendApi$6(BackendApi api, Callback callback) {
        super(api, callback, TypeToken.getParameterized(List.class, ItemRoot.class).getType());
    }
}
