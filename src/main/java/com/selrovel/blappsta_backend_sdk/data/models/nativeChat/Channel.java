/*
 * A messenger channel that can be parcelled; JsonParcelable.creator builds, for this class, the
 * Creator that Android uses to restore it from a Parcel.
 */
package com.selrovel.blappsta_backend_sdk.data.models.nativeChat;

import com.selrovel.blappsta_backend_sdk.data.models.JsonParcelable;

/**
 * A messenger channel of a location (a contact or department). channeltype is the kind of topic it
 * takes (1 = general, 2 = service, 3 = sales; see InqueryChatType.channelType).
 */
public class Channel extends JsonParcelable {
    private Integer uid;
    private String title;
    private Integer channeltype;

    public Integer getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public Integer getChanneltype() {
        return channeltype;
    }

    /**
     * Android looks for a public static field named CREATOR to unparcel the type, so this field
     * must keep its name and stay public.
     */
    public static final Creator<Channel> CREATOR = JsonParcelable.creator(Channel.class);
}
