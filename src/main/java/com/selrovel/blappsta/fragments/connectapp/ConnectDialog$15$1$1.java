package com.selrovel.blappsta.fragments.connectapp;

import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta_backend_sdk.data.JsonCallback;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

/**
 * Last step of a new registration: store the server profile, refresh the menu, and open the mail
 * verification status screen.
 */
public class ConnectDialog$15$1$1 implements JsonCallback {
    public final ConnectDialog$15$1 parent;
    // The activity while the dialog was shown; the dialog may be closed before the conversion ends.
    public final MainActivity activity;

    public ConnectDialog$15$1$1(ConnectDialog$15$1 parent) {
        this.parent = parent;
        this.activity = parent.parent.dialog.getMainActivity();
    }

    @Override
    public void onResult(final Object object) {
        Profile model = (Profile) object;
        parent.parent.dialog.viewModel.setProfile(model);
        activity.refreshMenuItems();
        // A dialog closed or turned with the device meanwhile shows nothing more.
        if (!parent.parent.dialog.isAdded()) {
            return;
        }
        activity.switchToFragment(ItemType.MAILVERIFICATIONSTATUS, null, null, null);
        parent.parent.dialog.hideLoading();
        // Closes through markShownAndDismiss, so the dialog counts as shown.
        ConnectDialog.markShownAndDismiss(parent.parent.dialog);
    }
}
