/*
 * Reads the answer, or the member the request names, into a List<ItemRoot> through the shared Gson
 * before the callback gets it.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.google.gson.reflect.TypeToken;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;

import java.util.List;

/**
 * The "categories/{id}" answer: the subcategories of a category.
 */
public class BackendApi$12 extends BackendApi.ResponseHandler {

    public BackendApi$12(BackendApi api, Callback callback) {
        super(api, callback, TypeToken.getParameterized(List.class, ItemRoot.class).getType());
    }
}
