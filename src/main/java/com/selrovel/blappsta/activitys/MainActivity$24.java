/*
 * Callback for the language request. A successful result is stored in the view model and the
 * application before routing and menu loading continue. A failure other than NO_NEW_DATA continues
 * the same way without updating the language, while NO_NEW_DATA stops the chain here.
 */
package com.selrovel.blappsta.activitys;

import app.helpers.AppUtils;

import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;

public class MainActivity$24 implements Callback {
    public final MainActivity activity;
    public final Settings settings;
    public final Boolean reloadOnError;
    public final Boolean finishLoading;

    public MainActivity$24(MainActivity activity, Settings settings, Boolean reloadOnError, Boolean finishLoading) {
        this.activity = activity;
        this.settings = settings;
        this.reloadOnError = reloadOnError;
        this.finishLoading = finishLoading;
    }

    @Override
    public void onSuccess(Object response, Boolean fromCache) {
        Language callbackResponse = (Language) response;
        this.activity.viewModel.language = callbackResponse;
        ((NH_Application) this.activity.getApplication()).language = callbackResponse;
        // Routing runs before the menu request, and both use the values this callback was
        // constructed with.
        MainActivity.routeAfterStart(activity, settings, reloadOnError);
        MainActivity.loadMenu(activity, finishLoading);
    }

    @Override
    public void onFailure(Error error, RootBaseModel response) {
        AppUtils.formatErrorMessage("failure: ", error, ">", response);
        if (error != Error.NO_NEW_DATA) {
            MainActivity.routeAfterStart(activity, settings, reloadOnError);
            MainActivity.loadMenu(activity, finishLoading);
        }
    }
}
