/*
 * Handles the reply to the request started by sendVerificationMail. On success, and only while the
 * dialog is added, it logs the JSON and converts it to a Profile with the activity's Gson.
 * ConnectDialog$15$1$1 then stores the profile, opens the mail-verification status screen and
 * closes the dialog. On failure it logs the error and hides the loading overlay.
 */
package com.selrovel.blappsta.fragments.connectapp;

import app.helpers.AppUtils;

import com.google.gson.JsonObject;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;

public class ConnectDialog$15$1 implements Callback {
    public final ConnectDialog$15 parent;

    public ConnectDialog$15$1(ConnectDialog$15 parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object object, Boolean isFromCache) {
        JsonObject convertedObject= (JsonObject) object;
        if (parent.dialog.isAdded()) {
            AppUtils.formatJsonMessage("onResponse: ", convertedObject);
            new JsonUtils.JsonObjectToObjectTask<>(
                    parent.dialog.getMainActivity().getGson(),
                    convertedObject,
                    Profile.class,
                    new ConnectDialog$15$1$1(this)).execute();
        }
    }

    @Override
    public void onFailure(Callback.Error error, RootBaseModel errorMessage) {
        AppUtils.formatErrorMessage("failure: ", error, ">", errorMessage);
        if (!parent.dialog.isAdded()) return;
        parent.dialog.hideLoading();
    }
}
