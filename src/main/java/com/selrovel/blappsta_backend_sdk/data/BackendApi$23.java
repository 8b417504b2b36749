/*
 * Hands Profile to the base handler as the target type, so the answer is parsed into that model.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.selrovel.blappsta_backend_sdk.data.models.Profile;

/**
 * The "profile" answer to action=resendCode.
 */
public class BackendApi$23 extends BackendApi.ResponseHandler {

    public BackendApi$23(BackendApi api, Callback callback) {
        super(api, callback, Profile.class);
    }
}
