/*
 * A video chat channel's numeric id and name; it is separate from the messenger's nativeChat
 * Channel.
 */
package com.selrovel.blappsta_backend_sdk.data.models.videoChat;

/**
 * A video chat channel (e.g. a department) of a widget.
 */
public class Channel {
    private Integer channelid;
    private String name;

    public Integer getChannelid() {
        return channelid;
    }

    public String getName() {
        return name;
    }
}
