/*
 * Handles the setup-later link: hides the keyboard, then marks the dialog as shown and dismisses
 * it before logging the setup-later trigger.
 */
package com.selrovel.blappsta.fragments.connectapp;

import android.view.View;

import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.utils.analytics.AnalyticsTriggerPoints;

/**
 * Postpones the setup and closes the dialog.
 */

public class ConnectDialogVerifyEmail$3 implements View.OnClickListener {
    public final ConnectDialogVerifyEmail dialog;

    public ConnectDialogVerifyEmail$3(ConnectDialogVerifyEmail dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        InputCheckUtils.hideKeyboard(this.dialog.getActivity(), this.dialog.getDialog(), true);
        // The stored flag is the same one a successful verification sets.
        ConnectDialogVerifyEmail.markDialogShown(this.dialog);

        if (this.dialog.getMainActivity() != null) {
            this.dialog.getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.COUPLE_SETUPLATER);
        }
    }
}
