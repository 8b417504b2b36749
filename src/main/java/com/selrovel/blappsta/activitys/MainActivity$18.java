/*
 * Handles the answer to the logout "profile" request. On success, MainActivity.resetProfile resets
 * the activity's profile and any server message is shown. On failure, only a non-empty server
 * message is shown.
 */
package com.selrovel.blappsta.activitys;

import android.text.TextUtils;
import app.helpers.AppUtils;

import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;

public class MainActivity$18 implements Callback {

    public final MainActivity activity;

    public MainActivity$18(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Error error, RootBaseModel data) {
        AppUtils.formatErrorMessage("failure: ", error, ">", data);
        // The server message is shown only when data is non-null and TextUtils.isEmpty is false for it.
        if (data != null && !TextUtils.isEmpty(data.getMessage())) {
            InputCheckUtils.showMessage(activity.activityRef, data.getMessage());
        }
    }

    @Override
    public void onSuccess(Object response, Boolean fromCache) {
        // The response is cast to Profile; the reset on the next line runs even when that Profile
        // is null, and only the message display needs it to be non-null.
        Profile callbackResponse = (Profile) response;
        MainActivity.resetProfile(activity, true);
        if (callbackResponse != null && !TextUtils.isEmpty(callbackResponse.getMessage())) {
            InputCheckUtils.showMessage(activity.activityRef, callbackResponse.getMessage());
        }
    }
}
