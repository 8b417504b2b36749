/*
 * Reads a conversation answer as a list of Message models and passes it to the given callback
 * through ResponseHandler.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.google.gson.reflect.TypeToken;
import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Message;

import java.util.List;

/**
 * The "/api/2.0/messenger/conversation/{id}" answer: the messages of a conversation.
 */
public class ConversationCallback extends BackendApi.ResponseHandler {

    public ConversationCallback(BackendApi api, Callback callback) {
        // A parameterized List<Message> type is needed; with a plain List.class, Gson would fill
        // the list with untyped maps instead of Message objects.
        super(api, callback, TypeToken.getParameterized(List.class, Message.class).getType());
    }
}
