/*
 * Handles the verify button: hides the keyboard, starts sending the mail for the current field
 * text, and logs the verify trigger when the host is MainActivity.
 */
package com.selrovel.blappsta.fragments.connectapp;

import android.view.View;
import android.widget.EditText;

import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.utils.analytics.AnalyticsTriggerPoints;

/**
 * Sends the verification mail to the entered address.
 */

public class ConnectDialogVerifyEmail$2 implements View.OnClickListener {
    public final ConnectDialogVerifyEmail dialog;
    public final EditText emailInput;

    public ConnectDialogVerifyEmail$2(ConnectDialogVerifyEmail dialog, EditText editText) {

        this.dialog = dialog;
        this.emailInput = editText;
    }

    @Override
    public void onClick(View view) {
        InputCheckUtils.hideKeyboard(this.dialog.getActivity(), this.dialog.getDialog(), true);
        // The text is read at click time, so it is whatever the field holds now; the button is
        // disabled while that text is not a valid address.
        ConnectDialogVerifyEmail.sendVerificationMail(this.dialog, this.emailInput.getText().toString());

        if (this.dialog.getMainActivity() != null) {
            this.dialog.getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.COUPLE_VERIFY);
        }

    }
}
