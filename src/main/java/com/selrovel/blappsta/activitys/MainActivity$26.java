/*
 * Callback for the notifications request: the result is stored in the view model and, if the
 * visible fragment is a StartView, its notification bell is updated with the fromCache flag. A
 * failure changes no state.
 */
package com.selrovel.blappsta.activitys;

import androidx.fragment.app.Fragment;

import app.helpers.AppUtils;

import com.selrovel.blappsta.fragments.StartView;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.notifications.Notification;

public class MainActivity$26 implements Callback {

    public final MainActivity activity;

    public MainActivity$26(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Error error, RootBaseModel response) {
        AppUtils.formatErrorMessage("failure: ", error, ">", response);
    }

    @Override
    public void onSuccess(Object response, Boolean fromCache) {
        Notification callbackResponse = (Notification) response;
        this.activity.viewModel.notificationData = callbackResponse;
        // Only a visible StartView is told directly; other fragments get no update from here.
        Fragment currentFragment = this.activity.getVisibleFragment();
        if (currentFragment instanceof StartView) {
            ((StartView) currentFragment).updateNotificationBell(fromCache);
        }
    }
}
