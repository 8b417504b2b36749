/*
 * Keeps the video chat overview's state: VideoChatViewModel$1 fills items and the channels
 * LiveData, and VideoChatViewModel$2 fills chatSession.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.videoChat.Channel;
import com.selrovel.blappsta_backend_sdk.data.models.videoChat.Videochat;

import java.util.List;

/**
 * State of the video chat overview: the widget's channels (items holds their names, index for
 * index), the picked channel and the answer to a call start.
 */
public class VideoChatViewModel extends ViewModel {
    public String title;
    public ItemRoot itemRoot;
    public MutableLiveData<Videochat> chatSession;
    /**
     * -1 means no channel is picked yet; otherwise it is an index into both items and the channel
     * list.
     */
    public int selectedIndex = -1;
    public CharSequence[] items;
    private MutableLiveData<List<Channel>> channels;

    /**
     * Created on the first call and the same instance afterwards, so the callback's postValue
     * reaches observers registered earlier.
     */
    public MutableLiveData<List<Channel>> getChannels() {
        if (channels == null) channels = new MutableLiveData<>();
        return channels;
    }
}
