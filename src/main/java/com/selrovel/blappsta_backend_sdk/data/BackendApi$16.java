/*
 * With the String type, an answer read as HTML passes to the callback as raw text.
 */
package com.selrovel.blappsta_backend_sdk.data;

/**
 * The "content/{id}" answer: an article's HTML.
 */
public class BackendApi$16 extends BackendApi.ResponseHandler {

    public BackendApi$16(BackendApi api, Callback callback) {
        super(api, callback, String.class);
    }
}
