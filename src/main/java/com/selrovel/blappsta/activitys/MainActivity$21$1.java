/*
 * Callback for a request whose JSON answer is converted to a Profile by a JsonUtils task that
 * reports to MainActivity$21$1$1. A failure skips the profile and goes straight to loadSettings,
 * so settings are loaded on both paths.
 */
package com.selrovel.blappsta.activitys;

import app.helpers.AppUtils;

import com.google.gson.JsonObject;
import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;

public class MainActivity$21$1 implements Callback {
    public final MainActivity$21 parent;

    public MainActivity$21$1(MainActivity$21 parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(Error error, RootBaseModel response) {
        AppUtils.formatErrorMessage("failure: ", error, ">", response);
        MainActivity.loadSettings(parent.activity, true);
    }

    @Override
    public void onSuccess(Object response, Boolean fromCache) {
        JsonObject callbackResponse = (JsonObject) response;
        AppUtils.formatJsonMessage("onResponse: ", callbackResponse);
        // The flag is stored only when MainActivity$21 carries a deep link; otherwise the stored
        // preference is left as it was.
        if (parent.hasDeepLink) {
            PreferenceUtils.putBoolean(parent.activity.activityRef, "loggedinWithDeepLinkParameter", true);
        }
        new JsonUtils.JsonObjectToObjectTask<>(parent.activity.getGson(), callbackResponse, Profile.class, new MainActivity$21$1$1(this)).execute();
        // This is called right after the conversion is started, not from onResult. It does not
        // wait for the Profile to be set.
        parent.activity.initPushRegistration();
    }
}
