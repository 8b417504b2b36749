package com.selrovel.blappsta.fragments.connectapp;

import android.view.View;

import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.utils.analytics.AnalyticsTriggerPoints;

/**
 * Postpones the setup and closes the dialog.
 */

public class ConnectDialogVerifyEmail$3 implements View.OnClickListener {
    public final ConnectDialogVerifyEmail email;

    public ConnectDialogVerifyEmail$3(ConnectDialogVerifyEmail connectDialogNameChoose) {

        this.email = connectDialogNameChoose;
    }

    @Override
    public void onClick(View view) {
        InputCheckUtils.hideKeyboard(this.email.getActivity(), this.email.getDialog(), true);
        // The dialog is dismissed first. Tracking runs afterwards and is skipped when
        // getMainActivity() then returns null.
        ConnectDialogVerifyEmail.markDialogShown(this.email);

        if (this.email.getMainActivity() != null) {
            this.email.getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.COUPLE_SETUPLATER);
        }
    }
}
