package com.selrovel.blappsta.fragments.connectapp;

import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta_backend_sdk.data.JsonCallback;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

/**
 * Stores the updated profile, shows the verification status and closes the dialog.
 */

public class ConnectDialogVerifyEmail$4$1$1 implements JsonCallback {
    public final ConnectDialogVerifyEmail$4$1 parent;
    // The activity while the dialog was shown; the dialog may be closed before the conversion ends.
    public final MainActivity activity;

    public ConnectDialogVerifyEmail$4$1$1(ConnectDialogVerifyEmail$4$1 connectDialogNameChoose4$1) {

        this.parent = connectDialogNameChoose4$1;
        this.activity = connectDialogNameChoose4$1.parent.dialog.getMainActivity();
    }

    @Override
    public void onResult(Object profile) {
        // The new profile is stored before the menu refresh and the switch to the verification
        // status page. A dialog closed or turned with the device meanwhile opens no page.
        Profile profileNew = (Profile) profile;
        this.parent.parent.dialog.viewModel.setProfile(profileNew);
        activity.refreshMenuItems();
        if (!this.parent.parent.dialog.isAdded()) {
            return;
        }
        activity.switchToFragment(ItemType.MAILVERIFICATIONSTATUS, null, null, null);
        this.parent.parent.dialog.hideLoading();

        // Ends the same way as the "later" path in markDialogShown.
        ConnectDialogVerifyEmail dialog = this.parent.parent.dialog;
        PreferenceUtils.putBoolean(dialog.getActivity(), "CONNECTDIALOG_WAS_SHOWN_KEY", true);
        dialog.dismiss();
    }
}
