/*
 * Turns the outcome of a conversation load into a new value of the view model's messages LiveData,
 * so observers fire on both success and failure.
 */
package com.selrovel.blappsta.viewModels;

import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of a conversation load: its messages go to the view model. A failed load hands on the
 * list already there (an empty one at first), so the screen ends its loading state and keeps what
 * it shows.
 */
public class ChatActivitysRootViewModelCallback implements Callback<List<Message>> {
    public final ChatActivitysRootViewModel viewModel;

    public ChatActivitysRootViewModelCallback(ChatActivitysRootViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(List<Message> messages, Boolean fromCache) {
        // A null result becomes an empty list, so observers never receive null. fromCache is
        // ignored, so cached and fresh answers are handled alike. setValue must run on the main
        // thread.
        viewModel.getMessagesLiveData().setValue(messages != null ? messages : new ArrayList<Message>());
    }

    @Override
    public void onFailure(Callback.Error error, RootBaseModel response) {
        // Setting the current value again still notifies observers. An empty list is created only
        // when nothing was set before.
        List<Message> shown = viewModel.getMessagesLiveData().getValue();
        viewModel.getMessagesLiveData().setValue(shown != null ? shown : new ArrayList<Message>());
    }
}
