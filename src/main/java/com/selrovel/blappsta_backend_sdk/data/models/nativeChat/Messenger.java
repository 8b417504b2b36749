/*
 * Wraps the conversation that a sent message went to; getConversation returns it unchanged.
 */
package com.selrovel.blappsta_backend_sdk.data.models.nativeChat;

/**
 * The backend's answer to a sent message: the conversation it went to.
 */
public class Messenger {
    private Conversation conversation;

    public Conversation getConversation() {
        return conversation;
    }
}
