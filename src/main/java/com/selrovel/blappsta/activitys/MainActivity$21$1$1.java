/*
 * Receives the Profile converted from the JSON answer, stores it in the view model and then loads
 * settings with true; the parent.parent chain reaches the activity held by MainActivity$21.
 */
package com.selrovel.blappsta.activitys;

import com.selrovel.blappsta_backend_sdk.data.JsonCallback;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;

public class MainActivity$21$1$1 implements JsonCallback {
    public final MainActivity$21$1 parent;

    public MainActivity$21$1$1(MainActivity$21$1 parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(Object response) {
        Profile callbackResponse = (Profile) response;
        parent.parent.activity.viewModel.setProfile(callbackResponse);
        MainActivity.loadSettings(parent.parent.activity, true);
    }
}
