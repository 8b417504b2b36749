/*
 * Step of the connect dialog's mail flow: it saves the received profile JSON with the options it
 * was built with and hands the answer to ConnectDialog$15$1.
 */
package com.selrovel.blappsta.fragments.connectapp;

import com.google.gson.JsonObject;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta_backend_sdk.data.JsonCallback;

import java.util.HashMap;

/**
 * Saves the profile JSON with the new mail and sendmail=true, so the backend sends the
 * verification mail. The answer goes to ConnectDialog$15$1.
 */
public class ConnectDialog$15 implements JsonCallback {
    public final ConnectDialog dialog;
    public final HashMap<String, String> options;

    public ConnectDialog$15(ConnectDialog dialog, HashMap<String, String> options) {
        this.dialog = dialog;
        this.options = options;
    }

    @Override
    public void onResult(Object profileJson) {
        // The cast expects a JsonObject; the options map is sent exactly as the constructor
        // received it.
        NH_Application.backendApi.saveProfile((JsonObject) profileJson, options, null, new ConnectDialog$15$1(this));
    }
}
