/*
 * Background task listener that hides the connect dialog's loading indicator when the task ends.
 */
package com.selrovel.blappsta.fragments.connectapp;

import com.selrovel.blappsta.utils.BackgroundTaskListener;

/**
 * Hides the loading overlay once the support chat has been opened.
 */
public class ConnectDialog$19 implements BackgroundTaskListener {
    public final ConnectDialog dialog;

    public ConnectDialog$19(ConnectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFinished(boolean success) {
        // The indicator is hidden whether success is true or false, so a failed start does not
        // leave it showing.
        dialog.hideLoading();
    }
}
