/*
 * Receives the result of the profile request started with the entered address. On success, while
 * the fragment is attached, it passes the JSON to AppUtils.formatJsonMessage. If an activity is
 * present, it then converts the JSON to a Profile through JsonObjectToObjectTask, with
 * ConnectYourAppView$2$1$1 as the callback. On failure it reports the error, closes the loading
 * overlay and shows the save-error message.
 */
package com.selrovel.blappsta.fragments;

import app.helpers.AppUtils;

import com.google.gson.JsonObject;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;

public class ConnectYourAppView$2$1 implements Callback {
    public final ConnectYourAppView$2 outerFragment;

    public ConnectYourAppView$2$1(ConnectYourAppView$2 outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public void onSuccess(Object json, Boolean fromCache) {
        JsonObject resultJson = (JsonObject) json;

        if (!outerFragment.fragment.isAdded()) {
            return;
        }

        AppUtils.formatJsonMessage("onResponse: ", resultJson);

        // save data
        if (outerFragment.fragment.getMainActivity() == null) {
            // ConnectYourAppView$2$1$1 reads the activity in its constructor, so the conversion is
            // skipped when there is none.
            return;
        }
        new JsonUtils.JsonObjectToObjectTask<Profile>(
                outerFragment.fragment.getGson(),
                resultJson,
                Profile.class,
                new ConnectYourAppView$2$1$1(this)).execute();
    }





    @Override
    public void onFailure(Callback.Error errorCode, RootBaseModel errorObject) {
        AppUtils.formatErrorMessage("failure: ", errorCode, ">", errorObject);

        // AppUtils.formatErrorMessage runs even for a detached fragment; only the UI steps below
        // are skipped.
        if (!outerFragment.fragment.isAdded()) {
            return;
        }

        outerFragment.fragment.hideLoadingOverlay();
        if (outerFragment.fragment.getMainActivity() != null) {
            outerFragment.fragment.getMainActivity().showMessage(outerFragment.fragment.appData.getLanguage().getUserProfileAlertSaveError());
        }

    }

}
