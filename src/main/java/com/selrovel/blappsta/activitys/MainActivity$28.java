/*
 * Support button of the sync-failure dialog: it opens the connect dialog through
 * showConnectDialog, then logs DATASYNCHRO_FAILED_SUPPORT to analytics.
 */
package com.selrovel.blappsta.activitys;

import android.content.DialogInterface;

import com.selrovel.blappsta.utils.analytics.AnalyticsTriggerPoints;

public class MainActivity$28 implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public MainActivity$28(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.showConnectDialog();
        this.activity.analytics.logTriggerEvent(AnalyticsTriggerPoints.DATASYNCHRO_FAILED_SUPPORT);
    }
}
