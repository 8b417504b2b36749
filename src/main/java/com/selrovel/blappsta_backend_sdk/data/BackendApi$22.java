/*
 * Reads the answer into a Profile model; parsing, member choice and failures are the base
 * handler's.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.selrovel.blappsta_backend_sdk.data.models.Profile;

/**
 * The "profile" answer to action=checkInvitation.
 */
public class BackendApi$22 extends BackendApi.ResponseHandler {

    public BackendApi$22(BackendApi api, Callback callback) {
        super(api, callback, Profile.class);
    }
}
