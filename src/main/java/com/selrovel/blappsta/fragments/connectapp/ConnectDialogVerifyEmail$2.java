package com.selrovel.blappsta.fragments.connectapp;

import android.view.View;
import android.widget.EditText;

import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.utils.analytics.AnalyticsTriggerPoints;

/**
 * Sends the verification mail to the entered address.
 */

public class ConnectDialogVerifyEmail$2 implements View.OnClickListener {
    public final ConnectDialogVerifyEmail email;
    public final EditText emailInput;

    public ConnectDialogVerifyEmail$2(ConnectDialogVerifyEmail connectDialogNameChoose, EditText editText) {

        this.email = connectDialogNameChoose;
        this.emailInput = editText;
    }

    @Override
    public void onClick(View view) {
        // Both the send and the analytics event need a MainActivity host. Without one, a click
        // only hides the keyboard.
        InputCheckUtils.hideKeyboard(this.email.getActivity(), this.email.getDialog(), true);
        ConnectDialogVerifyEmail.sendVerificationMail(this.email, this.emailInput.getText().toString());

        if (this.email.getMainActivity() != null) {
            this.email.getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.COUPLE_VERIFY);
        }

    }
}
