/*
 * Closes the dialog whose button was pressed, whatever button index it reports.
 */
package com.selrovel.blappsta.utils;

import android.content.DialogInterface;

/**
 * OK button of the developer properties dialog: closes it.
 */
public class MainActivityUtils$1 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
