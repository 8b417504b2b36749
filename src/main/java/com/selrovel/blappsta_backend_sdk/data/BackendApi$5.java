/*
 * Reads the answer into a Categories model through the base handler.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.selrovel.blappsta_backend_sdk.data.models.Categories;

/**
 * The "categories" answer: the push categories.
 */
public class BackendApi$5 extends BackendApi.ResponseHandler {

    public BackendApi$5(BackendApi api, Callback callback) {
        super(api, callback, Categories.class);
    }
}
