/*
 * Countdown timer for data synchronisation. Each tick shows the remaining seconds as progress on
 * an IFragment and refetches the profile every ten seconds. The sync ends early with a success
 * dialog once isDmsConnected is true. When the seconds run out while still unconnected, a failure
 * dialog is shown whose buttons depend on getInternalCodeInv, and the failure is logged to
 * analytics. onFinish only clears the progress and cancels the timer.
 */
package com.selrovel.blappsta.activitys;

import android.os.CountDownTimer;

import androidx.fragment.app.Fragment;

import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.fragments.IFragment;
import com.selrovel.blappsta.utils.analytics.AnalyticsTriggerPoints;
import com.selrovel.blappsta_backend_sdk.data.models.enums.IntToBoolean;

public class MainActivity$27 extends CountDownTimer {

    public final MainActivity activity;

    public MainActivity$27(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        Fragment currentFragment = this.activity.getVisibleFragment();
        final boolean isIFragment = currentFragment instanceof IFragment;
        if (isIFragment) {
            ((IFragment) currentFragment).setProgress(0);
        }
        MainActivity.cancelSyncTimer(this.activity);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Fragment currentFragment = this.activity.getVisibleFragment();
        // The count comes from the activity rather than from millisUntilFinished, so the two can
        // differ.
        final int counter = MainActivity.getDataSyncSeconds(this.activity);
        final boolean isIFragment = currentFragment instanceof IFragment;
        if (isIFragment) {
            ((IFragment) currentFragment).setProgress(counter);
        }
        // A count of zero or below ends the sync: the timer is cancelled and notifications are
        // rebuilt before the result dialog is chosen.
        if (counter < 1) {
            MainActivity.cancelSyncTimer(this.activity);
            this.activity.viewModel.buildNotifications(this.activity.activityRef);
            if (!this.activity.isDmsConnected()) {
                // Any sync dialog still showing is dismissed first, so the field ends up pointing
                // only at the new dialog.
                if (this.activity.syncDialog != null && this.activity.syncDialog.isShowing()) {
                    this.activity.syncDialog.dismiss();
                }
                // YES gives the buttons handled by MainActivity$28 and MainActivity$29; otherwise
                // the chat texts with MainActivity$30 and MainActivity$31 are used.
                if (this.activity.viewModel.getSettings().getInternalCodeInv() == IntToBoolean.YES) {
                    this.activity.syncDialog = InputCheckUtils.showDialog(
                            this.activity.activityRef,
                            this.activity.viewModel.getLanguage().getData_synchronization_failed_title(),
                            this.activity.viewModel.getLanguage().getData_synchronization_failed_text(),
                            this.activity.viewModel.getLanguage().getData_synchronization_failed_ok(),
                            new MainActivity$28(this.activity),
                            this.activity.viewModel.getLanguage().getData_synchronization_failed_cancel(),
                            new MainActivity$29(this.activity)
                    );
                } else {
                    this.activity.syncDialog = InputCheckUtils.showDialog(
                            this.activity.activityRef,
                            this.activity.viewModel.getLanguage().getData_synchronization_failed_title(),
                            this.activity.viewModel.getLanguage().getData_synchronization_failed_text(),
                            this.activity.viewModel.getLanguage().getData_synchronization_failed_chat_ok(),
                            new MainActivity$30(this.activity),
                            this.activity.viewModel.getLanguage().getData_synchronization_failed_chat_cancel(),
                            new MainActivity$31(this.activity)
                    );
                }
                this.activity.analytics.logTriggerEvent(AnalyticsTriggerPoints.DATASYNCHRO_FAILED);
            } else {
                this.activity.showSyncSuccessDialog(true);
            }
            return;
        }
        if (this.activity.isDmsConnected()) {
            MainActivity.cancelSyncTimer(this.activity);
            if (isIFragment) {
                ((IFragment) currentFragment).setProgress(0);
            }
            this.activity.showSyncSuccessDialog(true);
        }
        // The profile is fetched every ten seconds left.
        if (counter % 10 == 0) {
            this.activity.fetchProfile(true, true, false);
        }
    }
}
