/*
 * Step of the profile-connect flow: it receives the converted profile JSON and passes it to
 * saveProfile with the route parameters it was built with.
 */
package com.selrovel.blappsta.fragments;

import com.google.gson.JsonObject;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta_backend_sdk.data.JsonCallback;

import java.util.HashMap;

/**
 * Receives the profile as JSON and saves it with the given URL parameters (sendmail=true), which
 * makes the backend send the verification mail. The answer goes to ConnectYourAppView$2$1.
 */
public class ConnectYourAppView$2 implements JsonCallback {
    public final ConnectYourAppView fragment;
    public final HashMap<String, String> urlRouteParams;

    public ConnectYourAppView$2(ConnectYourAppView fragment, HashMap<String, String> urlRouteParams) {
        this.fragment = fragment;
        this.urlRouteParams = urlRouteParams;
    }

    @Override
    public void onResult(Object json) {
        // The cast expects the producer to deliver a JsonObject; anything else throws
        // ClassCastException here. The same urlRouteParams map is used as given, so it must be
        // complete when this runs.
        NH_Application.backendApi.saveProfile((JsonObject) json, urlRouteParams, null, new ConnectYourAppView$2$1(this));
    }
}
