/*
 * Reads the answer into an Article with the shared Gson; parsing and errors stay with the base
 * handler.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.selrovel.blappsta_backend_sdk.data.models.Article;

/**
 * The "article/{id}" answer: one article.
 */
public class BackendApi$15 extends BackendApi.ResponseHandler {

    public BackendApi$15(BackendApi api, Callback callback) {
        super(api, callback, Article.class);
    }
}
