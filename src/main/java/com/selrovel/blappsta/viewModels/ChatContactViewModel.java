/*
 * Keeps the contact list's location choice and the channel rows across view re-creation.
 * selectedLocationIndex points into both locations and locationTitles.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.selrovel.blappsta.adapters.utils.ChannelsAdapterItem;
import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact list's choice: the messenger locations (titles in the same order), the chosen one
 * (-1 before the first load) and the channels of that location.
 */
public class ChatContactViewModel extends ViewModel {
    public CharSequence[] locationTitles;
    /**
     * A value of -1 means nothing is chosen yet, so check it before indexing either array or list.
     */
    public int selectedLocationIndex = -1;
    public List<Location> locations = new ArrayList<>();
    /**
     * Final and returned by reference, so rows are refilled in place and an adapter holding this
     * list stays valid.
     */
    private final List<ChannelsAdapterItem> channelItems = new ArrayList<>();

    public List<Location> getLocations() {
        return locations;
    }

    public List<ChannelsAdapterItem> getChannelItems() {
        return channelItems;
    }
}
