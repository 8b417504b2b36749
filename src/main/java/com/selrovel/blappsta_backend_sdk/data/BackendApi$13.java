/*
 * Builds a runtime List<ItemRoot> type with TypeToken, since a generic list type can't be written
 * as a class literal.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.google.gson.reflect.TypeToken;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;

import java.util.List;

/**
 * A further page of the recent articles of the start screen.
 */
public class BackendApi$13 extends BackendApi.ResponseHandler {

    public BackendApi$13(BackendApi api, Callback callback) {
        super(api, callback, TypeToken.getParameterized(List.class, ItemRoot.class).getType());
    }
}
