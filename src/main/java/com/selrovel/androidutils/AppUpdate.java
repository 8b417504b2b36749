/*
 * Wraps Play Core in-app updates. The constructor creates the update manager on API 21 and later.
 * checkUpdate classifies an AppUpdateInfo that the caller already fetched, stores it along with
 * updateAvailable, and reports through the listener. startUpdate launches an immediate update flow
 * from that stored info, so it does nothing until checkUpdate has kept a non-null info.
 */
package com.selrovel.androidutils;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Build;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Handles App-updates from the PlayStore
 */
public class AppUpdate {
    /**
     * Info kept from the last checkUpdate; it is reset to null when that check found no usable
     * update.
     */
    public AppUpdateInfo appUpdateInfo;
    public boolean updateAvailable = false;

    public AppUpdateManager appUpdateManager;

    public AppUpdate(Context context) {
        // Below Lollipop the manager stays null, so startUpdate silently does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The factory shares one update component between callers and holds only the
            // application context, so it keeps no Activity.
            appUpdateManager = AppUpdateManagerFactory.create(context);
        }
    }

    /**
     * Checks for a App-update
     *
     * @param listener a listener that gives a boolean result about the update.
     */
    public void checkUpdate(OnSuccessListener listener, Activity activity, AppUpdateInfo mAppUpdateInfo) {
        // An available update counts only if the immediate type is allowed; an update offered only
        // as flexible falls through to the no-update branch.
        if (mAppUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && mAppUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            this.appUpdateInfo = mAppUpdateInfo;
            updateAvailable = true;
            listener.onResult(true);
        } else if (mAppUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            this.appUpdateInfo = mAppUpdateInfo;
            updateAvailable = true;
            startUpdate(activity);
            listener.onResult(true);
        } else {
            this.appUpdateInfo = null;
            updateAvailable = false;
            listener.onResult(false);
        }
    }

    public void startUpdate(Activity activity) {
        if (appUpdateManager != null && appUpdateInfo != null) {
            try {
                // The request code 9999 comes back in the activity's result callback for the
                // update flow.
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, 9999);
            } catch (IntentSender.SendIntentException e) {
                // A launch failure is only logged; the caller has already been told true or will
                // not be told anything.
                e.printStackTrace();
                LogUtils.logException(e);
            }
        }
    }

    public interface OnSuccessListener {
        void onResult(boolean result);
    }
}
