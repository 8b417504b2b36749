/*
 * Dialog button handler that opens the phone dialer with the given number filled in; ACTION_DIAL
 * only prefills the dialer and does not place the call.
 */
package com.selrovel.blappsta.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.helpers.AppUtils;

public class MasterActivity$1 implements DialogInterface.OnClickListener {

    public final MasterActivity activity;
    public final String phoneNumber;

    public MasterActivity$1(MasterActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Intent i = new Intent(Intent.ACTION_DIAL);
        // For a phoneNumber of 0123 the data becomes tel:0123.
        i.setData(Uri.parse(AppUtils.newBuilder("tel:").append(phoneNumber).toString()));
        activity.startActivity(i);
    }
}
