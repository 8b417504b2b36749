/*
 * Parses the answer into a Videochat model for the callback.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.selrovel.blappsta_backend_sdk.data.models.videoChat.Videochat;

/**
 * The answer of POST "/api/3.0/videochatmobilapp/startappsession": the video call session.
 */
public class BackendApi$52 extends BackendApi.ResponseHandler {

    public BackendApi$52(BackendApi api, Callback callback) {
        super(api, callback, Videochat.class);
    }
}
