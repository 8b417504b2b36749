/*
 * Cancel button listener for the chat variant of the sync-failure dialog; its onClick runs no
 * code.
 */
package com.selrovel.blappsta.activitys;

import android.content.DialogInterface;

public class MainActivity$31 implements DialogInterface.OnClickListener {

    public MainActivity$31(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
