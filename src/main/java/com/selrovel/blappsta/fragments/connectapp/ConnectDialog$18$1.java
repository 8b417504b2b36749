/*
 * Handles the reply to the code login started by loginWithCode. On success, and only while the
 * dialog is added, it logs the JSON and converts it to a Profile for ConnectDialog$18$1$1, which
 * stores it, shows the sync-success dialog and closes this one. It also records a mail or a
 * customer-ID success event, depending on whether the login held by the parent is a mail address.
 * On failure it logs the error, hides the overlay, disables the code button and records the
 * matching failure event.
 */
package com.selrovel.blappsta.fragments.connectapp;

import app.helpers.AppUtils;

import com.google.gson.JsonObject;
import com.selrovel.blappsta.utils.analytics.AnalyticsTriggerPoints;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;

public class ConnectDialog$18$1 implements Callback {
    public final ConnectDialog$18 parent;

    public ConnectDialog$18$1(ConnectDialog$18 parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object response, Boolean isFromCache) {
        JsonObject object = (JsonObject) response;
        if (parent.dialog.isAdded()) {
            AppUtils.formatJsonMessage("onResponse: ", object);
            new JsonUtils.JsonObjectToObjectTask<>(
                    parent.dialog.getMainActivity().getGson(),
                    object,
                    Profile.class,
                    new ConnectDialog$18$1$1(this)).execute();

            if(ConnectDialog.isEmailAddress(parent.dialog, parent.login)) {
                parent.dialog.getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.COUPLE_CUSTOMER_LOGIN_MAIL_SUCCESS);
            } else {
                parent.dialog.getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.COUPLE_CUSTOMER_LOGIN_ID_SUCCESS);
            }
        }
    }

    @Override
    public void onFailure(Callback.Error error, RootBaseModel errorMessage) {
        AppUtils.formatErrorMessage("failure: ", error, ">", errorMessage);
        if (!parent.dialog.isAdded()) return;
        parent.dialog.hideLoading();
        // The code fields' watcher enables the button again when any field changes while all six
        // hold a character.
        parent.dialog.styleButton(parent.dialog.buttonCustomerCode,false);

        if(ConnectDialog.isEmailAddress(parent.dialog, parent.login)) {
            parent.dialog.getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.COUPLE_CUSTOMER_LOGIN_MAIL_FAILED);
        } else {
            parent.dialog.getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.COUPLE_CUSTOMER_LOGIN_ID_FAILED);
        }
    }
}
