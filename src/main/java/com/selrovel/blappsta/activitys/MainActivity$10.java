package com.selrovel.blappsta.activitys;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta.AppConfig;

/**
 * Error Listener for deep link acquisition from dynamic links
 */
public class MainActivity$10 implements OnFailureListener {

    public final MainActivity activity;

    public MainActivity$10(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        Log.w("MainActivity", "getDynamicLink:onFailure", e);
        // As on the success path without a link: only when the start screen is not configured to
        // be skipped and the "userhash" lookup returns null.
        if (!AppConfig.skipStartScreen && PreferenceUtils.getString(this.activity.activityRef, "userhash") == null) {
            this.activity.loadStartScreen(true);
        }
    }
}
