package com.selrovel.blappsta.activitys;

import android.content.DialogInterface;

import app.helpers.AppUtils;

import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$25;
import com.selrovel.blappsta_backend_sdk.data.NetworkUtils;

import java.util.HashMap;

/**
 * Confirm button that logs the current user out at the backend. The result is handled by
 * MainActivity$18.
 */
public class MainActivity$16 implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public MainActivity$16(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Log the current user out at the backend
        BackendApi backendApi = NH_Application.backendApi;
        MainActivity$18 callback = new MainActivity$18(activity);
        HashMap<String, String> params = new HashMap<>();
        String hash = PreferenceUtils.getString(backendApi.context, "userhash");
        params.put("action", "logout");
        params.put("hash", hash);
        // The "key" entry is derived from the same hash plus backendApi.apiSecret. Both requests
        // and the stored hash must use the same suffix.
        AppUtils.putBuilderValue(AppUtils.newBuilder(hash), backendApi.apiSecret, params, "key");
        // The "profile" request goes to backendApi.baseUrl, and the answer is parsed as a
        // RootBaseModel-based JSON model.
        backendApi.request(backendApi.baseUrl, NetworkUtils.DataType.JSON_WITH_ROOTBASEMODEL, "profile", null, null, null, null, params,
                new BackendApi$25(backendApi, callback));
    }
}
