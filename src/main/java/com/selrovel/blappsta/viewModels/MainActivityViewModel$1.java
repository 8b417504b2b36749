/*
 * Delivers the outcome of a conversations request into the view model's conversationsLiveData,
 * creating that LiveData if it is still null. A success publishes the response list, and a failure
 * logs the error and publishes an empty list, replacing any earlier value. Both paths call
 * setValue, so they must run on the main thread.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.MutableLiveData;

import app.helpers.AppUtils;

import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Conversation;

import java.util.ArrayList;
import java.util.List;

public class MainActivityViewModel$1 implements Callback {
    public final MainActivityViewModel viewModel;

    public MainActivityViewModel$1(MainActivityViewModel viewModel) {
        this.viewModel = viewModel;

    }

    @Override
    public void onSuccess(Object response, Boolean fromCache) {
        // Unchecked cast: a response that is not a List throws ClassCastException here, while
        // wrong element types show up only when the list is read.
        List<Conversation> conversations = (List<Conversation>) response;
        AppUtils.formatListMessage("onResponse: ", conversations);
        MainActivityViewModel mainActivityViewModel = viewModel;
        if (mainActivityViewModel.conversationsLiveData == null) {
            mainActivityViewModel.conversationsLiveData = new MutableLiveData<>();
        }

        mainActivityViewModel.conversationsLiveData.setValue(conversations);
    }

    @Override
    public void onFailure(Callback.Error error, RootBaseModel rootBaseModel) {
        AppUtils.formatErrorMessage("failure: ", error, ">", rootBaseModel);
        MainActivityViewModel mainActivityViewModel = viewModel;
        // An empty list, not null, is published, so observers still receive a non-null value on
        // failure.
        ArrayList<Conversation> arrayList = new ArrayList<>();

        if (mainActivityViewModel.conversationsLiveData == null) {
            mainActivityViewModel.conversationsLiveData = new MutableLiveData<>();
        }

        mainActivityViewModel.conversationsLiveData.setValue(arrayList);
    }
}
