/*
 * Keeps the verify button of ConnectDialogVerifyEmail in step with the email field: after every
 * edit it checks the whole text and switches the button's colours and enabled state through
 * setButtonState.
 */
package com.selrovel.blappsta.fragments.connectapp;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.selrovel.androidutils.InputCheckUtils;

/**
 * Enables the verify button only while the input is a valid e-mail address.
 */

public class ConnectDialogVerifyEmail$1 implements TextWatcher {
    public final TextView button;
    public final ConnectDialogVerifyEmail dialog;

    public ConnectDialogVerifyEmail$1(ConnectDialogVerifyEmail dialog, TextView textView) {

        this.dialog = dialog;
        this.button = textView;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * Only afterTextChanged acts, rechecking the full field rather than the changed span, so a
     * paste or deletion is judged the same as typing.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (InputCheckUtils.isValidEmail(editable.toString())) {
            ConnectDialogVerifyEmail.setButtonState(this.dialog, this.button, true);
        } else {
            ConnectDialogVerifyEmail.setButtonState(this.dialog, this.button, false);
        }
    }
}
