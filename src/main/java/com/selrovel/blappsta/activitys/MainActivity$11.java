/*
 * Receives the result of the dynamic link lookup and turns it into either deep link login data or
 * a start screen decision. When link data is present, the link's query parameters are read and
 * passed to MainActivity.handleBranchData. When there is no link data, the start screen loads
 * under the same conditions that the failure listener uses.
 */
package com.selrovel.blappsta.activitys;

import android.net.Uri;
import android.util.Log;

import app.helpers.AppUtils;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta.AppConfig;

/**
 * Listener for deep link acquisition from dynamic links
 */
public class MainActivity$11 implements OnSuccessListener<PendingDynamicLinkData> {

    public final MainActivity activity;

    public MainActivity$11(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
        // A non-null result whose link or path is null does nothing: neither handleBranchData nor
        // the start screen runs.
        if (pendingDynamicLinkData != null) {
            // Get deep link from result (may be null if no link is found)
            Uri deepLink = pendingDynamicLinkData.getLink();
            if (deepLink != null && deepLink.getPath() != null) {
                Log.w("MainActivity", AppUtils.newBuilder("getDynamicLink: ").append(deepLink.getPath()).toString());
                String branch_user = deepLink.getQueryParameter("user");
                String branch_emailHash = deepLink.getQueryParameter("email");
                String branch_eEmailHash = deepLink.getQueryParameter("eemail");
                // An "eemail" parameter, when present, replaces "email" as the hash passed on; for
                // example, a link with email=a and eemail=b sends b.
                if (branch_eEmailHash != null) {
                    branch_emailHash = branch_eEmailHash;
                }
                String branch_subdomain = deepLink.getQueryParameter("sub");
                String branch_loginFlag = deepLink.getQueryParameter("login");
                String branch_code = deepLink.getQueryParameter("code");
                MainActivity.handleBranchData(this.activity, branch_user, branch_emailHash, branch_subdomain, branch_loginFlag, branch_code);
            }
        } else {
            Log.w("MainActivity", "getDynamicLink: pendingDynamicLinkData == null");
            if (!AppConfig.skipStartScreen && PreferenceUtils.getString(this.activity.activityRef, "userhash") == null) {
                this.activity.loadStartScreen(true);
            }
        }
    }
}
