/*
 * Turns the channel answer into the overview's state: each channel's name goes into
 * viewModel.items at the same index, then the list is posted to the channels LiveData, or null on
 * failure.
 */
package com.selrovel.blappsta.viewModels;

import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.videoChat.Channel;

import java.util.List;

/**
 * Answer to the channel request: fills the channel names, then hands out the channel list.
 */
public class VideoChatViewModel$1 implements Callback {
    public final VideoChatViewModel viewModel;

    public VideoChatViewModel$1(VideoChatViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(Object result, Boolean fromCache) {
        List<Channel> channels = (List<Channel>) result;
        // A null list gives an empty names array rather than null items.
        CharSequence[] names = new CharSequence[channels == null ? 0 : channels.size()];
        for (int i = 0; i < names.length; i++) names[i] = channels.get(i).getName();
        // items is set before the post, so an observer reading it sees names that match the posted
        // list.
        viewModel.items = names;
        viewModel.getChannels().postValue(channels);
    }

    @Override
    public void onFailure(Callback.Error error, RootBaseModel response) {
        viewModel.getChannels().postValue(null);
    }
}
