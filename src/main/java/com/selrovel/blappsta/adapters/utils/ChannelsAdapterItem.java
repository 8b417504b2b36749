/*
 * Mutable row holder; ContactListAdapter shows the channel's title and binds selected to the row's
 * check box.
 */
package com.selrovel.blappsta.adapters.utils;

import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Channel;

/**
 * A row of the chat's contact list: a channel and whether it is the chosen one.
 */
public class ChannelsAdapterItem {
    public Channel channel;
    public boolean selected;
}
