/*
 * Parses the answer into a Profile through the inherited handler, which also reports failures.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.selrovel.blappsta_backend_sdk.data.models.Profile;

/**
 * The "profile" answer to action=logout.
 */
public class BackendApi$25 extends BackendApi.ResponseHandler {

    public BackendApi$25(BackendApi api, Callback callback) {
        super(api, callback, Profile.class);
    }
}
