/*
 * Receives the outcome of a profile request made for a ConnectDialogVerifyEmail$4 and its dialog.
 * A success is logged and handed to JsonObjectToObjectTask for conversion into a Profile, whose
 * callback ConnectDialogVerifyEmail$4$1$1 finishes the flow. A failure is logged and only hides
 * the loading overlay, leaving the dialog open.
 */
package com.selrovel.blappsta.fragments.connectapp;

import app.helpers.AppUtils;

import com.google.gson.JsonObject;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;

/**
 * Converts the server response into a profile or hides the loading overlay on failure.
 */

public class ConnectDialogVerifyEmail$4$1 implements Callback {
    public final ConnectDialogVerifyEmail$4 parent;

    public ConnectDialogVerifyEmail$4$1(ConnectDialogVerifyEmail$4 connectDialogNameChoose4) {

        this.parent = connectDialogNameChoose4;
    }

    @Override
    public void onSuccess(Object response, Boolean fromCache) {
        JsonObject jsonObjProfile = (JsonObject) response;

        // A dialog already closed gets no conversion, and its activity is not touched.
        if (!this.parent.dialog.isAdded()) {
            return;
        }

        AppUtils.formatJsonMessage("onResponse: ", jsonObjProfile);

        new JsonUtils.JsonObjectToObjectTask(this.parent.dialog.getMainActivity().getGson(), jsonObjProfile, Profile.class, new ConnectDialogVerifyEmail$4$1$1(this)).execute();
    }

    @Override
    public void onFailure(Callback.Error error, RootBaseModel rootBaseModel) {
        AppUtils.formatErrorMessage("failure: ", error, ">", rootBaseModel);

        // The error is logged even when the dialog is gone; only the overlay update needs it
        // attached.
        if (!this.parent.dialog.isAdded()) {
            return;
        }
        this.parent.dialog.hideLoading();
    }
}
