/*
 * Callback for the menu request. Both outcomes refresh the menu, mark it loaded, hide the loading
 * overlay when settings are loaded and no chat is opening, and then request notifications. Success
 * first replaces the primary and secondary menu lists with the filtered response.
 */
package com.selrovel.blappsta.activitys;

import app.helpers.AppUtils;

import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.viewModels.MainActivityViewModel;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;

import java.util.ArrayList;
import java.util.List;

public class MainActivity$25 implements com.selrovel.blappsta_backend_sdk.data.Callback {
    public final MainActivity activity;
    public final Boolean flag;

    public MainActivity$25(MainActivity activity, Boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onFailure(Error error, RootBaseModel response) {
        AppUtils.formatErrorMessage("failure: ", error, ">", response);
        // A NO_NEW_DATA failure shows no error, so whatever menu the view model already holds
        // stays as it was.
        if (!error.equals(Error.NO_NEW_DATA)) {
            activity.showError(null, error, false);
        }
        this.activity.refreshMenuItems();
        this.activity.menuLoaded = true;
        // Hide the loading overlay once settings are loaded and no chat is opening
        if (this.activity.settingsLoaded && !this.activity.chatOpening) {
            this.activity.hideLoading();
        }
        MainActivity.loadNotifications(activity, flag);
    }

    @Override
    public void onSuccess(Object response, Boolean fromCache) {
        final List list = (List) response;
        AppUtils.formatListMessage("onResponse: ", list);
        // Both lists are emptied before the null check, so a null response leaves the menu empty.
        this.activity.viewModel.getMenuItems().clear();
        this.activity.viewModel.getSecondaryMenuItems().clear();
        if (list != null) {
            // Items are filtered against the current profile, and the same filtered list fills
            // both the primary and secondary menus.
            final List responseMenuItemList = InputCheckUtils.filterMenuItems(activity.activityRef, list, this.activity.viewModel.getProfile());
            MainActivityViewModel viewModel = this.activity.viewModel;
            if (viewModel.menuItems == null) {
                viewModel.menuItems = new ArrayList<>();
            }
            viewModel.menuItems.addAll(responseMenuItemList);
            if (viewModel.secondaryMenuItems == null) {
                viewModel.secondaryMenuItems = new ArrayList<>();
            }
            viewModel.secondaryMenuItems.addAll(responseMenuItemList);
        }
        this.activity.refreshMenuItems();
        this.activity.menuLoaded = true;
        // Hide the loading overlay once settings are loaded and no chat is opening
        if (this.activity.settingsLoaded && !this.activity.chatOpening) {
            this.activity.hideLoading();
        }
        // Notifications are requested only after menuLoaded is set, on either path.
        MainActivity.loadNotifications(activity, flag);
    }
}
