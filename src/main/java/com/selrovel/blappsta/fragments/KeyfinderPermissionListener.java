/*
 * Dialog click handler that closes the key finder's missing-permission alert and pops the key
 * finder screen.
 */
package com.selrovel.blappsta.fragments;

import android.content.DialogInterface;

/**
 * OK on the "permission missing" alert of the key finder: without the permission the key finder
 * cannot scan, so the screen is left.
 */
public class KeyfinderPermissionListener implements DialogInterface.OnClickListener {
    public final KeyfinderView keyfinderView;

    public KeyfinderPermissionListener(KeyfinderView keyfinderView) {
        this.keyfinderView = keyfinderView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog is dismissed in every case, but the screen is left only while attached;
        // navigateBack checks isAdded once more itself.
        if (keyfinderView.isAdded()) {
            keyfinderView.navigateBack();
        }
    }
}
