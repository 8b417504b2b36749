/*
 * Click listener that counts taps and, after ten of them, shows a dialog of device, backend and
 * profile details with OK and COPY buttons. The counter lives on the activity and is reset by
 * Runnables posted to the activity's handler two seconds after each tap.
 */
package com.selrovel.blappsta.activitys;

import android.os.Build;
import android.os.Handler;
import android.view.View;

import app.helpers.AppUtils;

import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.utils.MainActivityUtils$1;
import com.selrovel.blappsta.utils.MainActivityUtils$2;

public class MainActivity$3 implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivity$3(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.headerTapCount++;
        // The handler is created on the first click and reused, so the delayed resets from all
        // taps share it.
        if (this.activity.handler == null) {
            this.activity.handler = new Handler();
        }
        // Posted resets are never removed, so the first one fires two seconds after the first tap
        // of a burst; all ten taps must land inside that window.
        this.activity.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.headerTapCount = 0;
            }
        }, 2000);
        // Ten quick taps show the developer properties
        if (this.activity.headerTapCount >= 10) {
            this.activity.headerTapCount = 0;
            MainActivity context = this.activity.activityRef;
            String hash = this.activity.viewModel.getProfile().getHash();
            String packageName = this.activity.getApplicationContext().getPackageName();
            String firebaseChatID = this.activity.viewModel.getProfile().getFirebaseChatID();
            String pushToken = PreferenceUtils.getString(context, "FCMPushtoken");
            // Property 10 is appended through appendTwoAndGet with the firebase chat ID, and the
            // same text is passed to MainActivityUtils$2 for the COPY button.
            String properties = AppUtils.appendTwoAndGet(AppUtils.newBuilder("Platform Android:\nProperty 1: ").append(Build.VERSION.SDK_INT)
                    .append("\nProperty 2: ").append(Build.MANUFACTURER).append("-").append(Build.MODEL)
                    .append("\nProperty 3: ").append("5.2.00").append("\nProperty 4: ").append(NH_Application.backendApi.clientId)
                    .append("\nProperty 5: ").append(NH_Application.backendApi.clientVersion).append("\nProperty 6: ").append(hash)
                    .append("\nProperty 7: ").append(pushToken).append("\nProperty 8: ").append(InputCheckUtils.formatTokenTag(pushToken))
                    .append("\nProperty 9: ").append(packageName), "\nProperty 10: ", firebaseChatID);
            InputCheckUtils.showDialog(context, "DEV Properties", properties, "OK", new MainActivityUtils$1(), "COPY",
                    new MainActivityUtils$2(context, properties));
        }
    }
}
