/*
 * Passes the outcome of a video call start to the view model's chatSession through postValue: the
 * Videochat on success, null on failure.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.MutableLiveData;

import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.videoChat.Videochat;

/**
 * Answer to a call start; null stands for a failed request.
 */
public class VideoChatViewModel$2 implements Callback {
    public final VideoChatViewModel viewModel;

    public VideoChatViewModel$2(VideoChatViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(Object videochat, Boolean fromCache) {
        // The view model leaves chatSession null, so it is created here on first use; an observer
        // must read the field after this to get the instance that receives the value.
        if (viewModel.chatSession == null) viewModel.chatSession = new MutableLiveData<>();
        viewModel.chatSession.postValue((Videochat) videochat);
    }

    @Override
    public void onFailure(Callback.Error error, RootBaseModel response) {
        if (viewModel.chatSession == null) viewModel.chatSession = new MutableLiveData<>();
        viewModel.chatSession.postValue(null);
    }
}
