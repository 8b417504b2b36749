/*
 * Does nothing on click and relies on the AlertDialog closing itself after any button press; the
 * activity passed in is not kept.
 */
package com.selrovel.blappsta.activitys;

import android.content.DialogInterface;

/**
 * Cancel button of the failed data synchronisation dialog that offers the support: the dialog
 * just closes.
 */
public class MainActivity$29 implements DialogInterface.OnClickListener {

    public MainActivity$29(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
