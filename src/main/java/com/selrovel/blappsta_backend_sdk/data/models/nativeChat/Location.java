/*
 * Groups a location's key and public title with its channels. The getter hands out the list as
 * held, so changing that list changes this location.
 */
package com.selrovel.blappsta_backend_sdk.data.models.nativeChat;

import java.util.List;

/**
 * A dealer location of the messenger with its channels.
 */
public class Location {
    private String locationKey;
    private String publicTitle;
    private List<Channel> messengerChannelObjects;

    public String getLocationKey() {
        return locationKey;
    }

    public String getPublicTitle() {
        return publicTitle;
    }

    public List<Channel> getMessengerChannelObjects() {
        return messengerChannelObjects;
    }
}
