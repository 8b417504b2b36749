/*
 * Step of the mail verification dialog: it saves the received profile JSON with the filter map as
 * parameters and passes the answer to ConnectDialogVerifyEmail$4$1.
 */
package com.selrovel.blappsta.fragments.connectapp;

import com.google.gson.JsonObject;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta_backend_sdk.data.JsonCallback;

import java.util.HashMap;

/**
 * Saves the profile JSON with the new mail and sendmail=true, so the backend sends the
 * verification mail. The answer goes to ConnectDialogVerifyEmail$4$1.
 */
public class ConnectDialogVerifyEmail$4 implements JsonCallback {
    public final ConnectDialogVerifyEmail dialog;
    public final HashMap<String, String> filter;

    public ConnectDialogVerifyEmail$4(ConnectDialogVerifyEmail dialog, HashMap<String, String> filter) {
        this.dialog = dialog;
        this.filter = filter;
    }

    @Override
    public void onResult(Object profileJson) {
        // The filter map is the one from the constructor, so it must already hold its parameters
        // when this runs. The cast expects a JsonObject.
        NH_Application.backendApi.saveProfile((JsonObject) profileJson, filter, null, new ConnectDialogVerifyEmail$4$1(this));
    }
}
