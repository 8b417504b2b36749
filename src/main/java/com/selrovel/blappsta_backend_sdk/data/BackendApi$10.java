/*
 * Gives the base handler a List<ItemRoot> type, so the answer, or its named member, becomes that
 * list for the callback.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.google.gson.reflect.TypeToken;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;

import java.util.List;

/**
 * A further page of articles of a category or newsfeed.
 */
public class BackendApi$10 extends BackendApi.ResponseHandler {

    public BackendApi$10(BackendApi api, Callback callback) {
        super(api, callback, TypeToken.getParameterized(List.class, ItemRoot.class).getType());
    }
}
