/*
 * Click handler of the mail screen's button. It reads the typed text, and when InputCheckUtils
 * accepts it as an email address it hides the keyboard and the hint label and passes the address
 * to sendVerificationMail. Otherwise it makes the hint label visible again.
 */
package com.selrovel.blappsta.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrovel.androidutils.InputCheckUtils;

public class ConnectYourAppView$1 implements android.view.View.OnClickListener {
    public final ConnectYourAppView fragment;
    public final EditText editText;
    public final TextView textView2;

    public ConnectYourAppView$1(ConnectYourAppView fragment, EditText editText, TextView textView) {
        this.fragment = fragment;
        this.editText = editText;
        this.textView2 = textView;
    }

    @Override
    public void onClick(View v) {
        String text = this.editText.getText().toString();

        // check valid
        if (InputCheckUtils.isValidEmail(text)) {
            InputCheckUtils.hideKeyboard(fragment.getActivity());
            textView2.setAlpha(0);

            ConnectYourAppView.sendVerificationMail(fragment, text);
        }
        else {
            textView2.setAlpha(1);
        }
    }

}
