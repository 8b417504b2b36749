/*
 * Reads the answer to a sent messenger message as a Messenger model and passes it to the given
 * callback through ResponseHandler.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Messenger;

/**
 * The answer of a sent messenger message (multipart POST "/api/2.0/messenger/message").
 */
public class MessengerCallback extends BackendApi.ResponseHandler {

    public MessengerCallback(BackendApi api, Callback callback) {
        super(api, callback, Messenger.class);
    }
}
