/*
 * A dialog button handler whose only action is dismissing the dialog; onClick does not use the
 * held activity reference.
 */
package com.selrovel.blappsta.activitys;

import android.content.DialogInterface;

/**
 * Cancel button of the phone call confirmation: the dialog closes and nothing is dialled.
 */
public class MasterActivity$2 implements DialogInterface.OnClickListener {

    public final MasterActivity activity;

    public MasterActivity$2(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
