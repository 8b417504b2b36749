/*
 * Chains two backend calls. On success it logs the first response list and loads the user
 * locations for key, handing this callback and that list to Chat$6$1. On failure it logs the error
 * and passes it unchanged to the wrapped callback.
 */
package com.selrovel.blappsta.utils;

import app.helpers.AppUtils;

import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;

import java.util.List;

public final class Chat$6 implements Callback {
    public final Integer key;
    public final Callback callback;

    public Chat$6(Integer key, Callback callback) {
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response, Boolean fromCache) {
        List responseList = (List) response;
        AppUtils.formatListMessage("onResponse: ", responseList);
        NH_Application.backendApi.loadUserLocations(this.key.toString(), new Chat$6$1(this, responseList));
    }

    @Override
    public void onFailure(Callback.Error error, RootBaseModel baseModel) {
        AppUtils.formatErrorMessage("failure: ", error, ">", baseModel);
        this.callback.onFailure(error, baseModel);
    }
}
