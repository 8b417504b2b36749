/*
 * Holds a conversation's id, the channel it runs with and its latest message, all read through
 * getters only.
 */
package com.selrovel.blappsta_backend_sdk.data.models.nativeChat;

/**
 * A conversation of the app user with a channel.
 */
public class Conversation {
    private Integer uid;
    private Channel channel;
    private Message lastMessage;

    public Message getLastMessage() {
        return lastMessage;
    }

    public Integer getUid() {
        return uid;
    }

    public Channel getChannel() {
        return channel;
    }
}
