package com.selrovel.blappsta.fragments.connectapp;

import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta_backend_sdk.data.JsonCallback;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;

/**
 * Successful code login: replace the view-model profile with the server one and show the sync
 * success dialog.
 */
public class ConnectDialog$18$1$1 implements JsonCallback {
    public final ConnectDialog$18$1 parent;
    // The activity while the dialog was shown; the dialog may be closed before the conversion ends.
    public final MainActivity activity;

    public ConnectDialog$18$1$1(ConnectDialog$18$1 parent) {
        this.parent = parent;
        this.activity = parent.parent.dialog.getMainActivity();
    }

    @Override
    public void onResult(final Object object) {
        final Profile model = (Profile) object;
        parent.parent.dialog.viewModel.setProfile(model);
        activity.refreshMenuItems();
        // A dialog closed or turned with the device meanwhile shows nothing more.
        if (!parent.parent.dialog.isAdded()) {
            return;
        }
        parent.parent.dialog.hideLoading();
        activity.showSyncSuccessDialog(false);
        // Closes through markShownAndDismiss, so the dialog is not offered again.
        ConnectDialog.markShownAndDismiss(parent.parent.dialog);
    }
}
