package com.selrovel.blappsta.fragments.connectapp;

import com.selrovel.blappsta_backend_sdk.data.JsonCallback;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;

/**
 * Successful code login: replace the view-model profile with the server one and show the sync
 * success dialog.
 */
public class ConnectDialog$18$1$1 implements JsonCallback {
    public final ConnectDialog$18$1 parent;

    public ConnectDialog$18$1$1(ConnectDialog$18$1 parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(final Object object) {
        final Profile model = (Profile) object;
        parent.parent.dialog.viewModel.setProfile(model);
        parent.parent.dialog.getMainActivity().refreshMenuItems();
        parent.parent.dialog.hideLoading();
        parent.parent.dialog.getMainActivity().showSyncSuccessDialog(false);
        // Closes through markShownAndDismiss, so the dialog is not offered again.
        ConnectDialog.markShownAndDismiss(parent.parent.dialog);
    }
}
