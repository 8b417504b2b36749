/*
 * Step of the code login: once the profile JSON is ready, it is saved with a new parameter map
 * that holds only the code. The answer goes to ConnectDialog$18$1.
 */
package com.selrovel.blappsta.fragments.connectapp;

import com.google.gson.JsonObject;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta_backend_sdk.data.JsonCallback;

import java.util.HashMap;

/**
 * Sends the code login: the profile JSON holding the login (mail or customer ID) is saved with the
 * six-character code as URL parameter. The backend answers with the customer's profile when the
 * code belongs to that login. The answer goes to ConnectDialog$18$1.
 */
public class ConnectDialog$18 implements JsonCallback {
    public final ConnectDialog dialog;
    public final String code;
    public final String login;

    public ConnectDialog$18(ConnectDialog dialog, String code, String login) {
        this.dialog = dialog;
        this.code = code;
        this.login = login;
    }

    @Override
    public void onResult(Object profileJson) {
        // A new map per call keeps "code" the only parameter, with the value exactly as entered
        // and not trimmed or checked here.
        HashMap<String, String> options = new HashMap<>();
        options.put("code", code);
        NH_Application.backendApi.saveProfile((JsonObject) profileJson, options, null, new ConnectDialog$18$1(this));
    }
}
