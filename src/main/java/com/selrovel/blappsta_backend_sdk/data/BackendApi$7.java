/*
 * Reads the answer as List<TeaserItem> with a TypeToken-built type; the base handler parses it and
 * calls back.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.google.gson.reflect.TypeToken;
import com.selrovel.blappsta_backend_sdk.data.models.TeaserItem;

import java.util.List;

/**
 * The "teaser" answer: the start screen teasers.
 */
public class BackendApi$7 extends BackendApi.ResponseHandler {

    public BackendApi$7(BackendApi api, Callback callback) {
        super(api, callback, TypeToken.getParameterized(List.class, TeaserItem.class).getType());
    }
}
