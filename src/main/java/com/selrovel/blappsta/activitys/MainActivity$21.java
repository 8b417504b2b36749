/*
 * Bundles the activity and the deep-link flag of one profile request, so that the answer's
 * callback MainActivity$21$1, which is built with this object, can reach both.
 */
package com.selrovel.blappsta.activitys;

import com.selrovel.blappsta.NH_Application;

import java.util.HashMap;

/**
 * The profile request of the start (or of a login by link); its JSON answer goes to
 * MainActivity$21$1.
 */
public class MainActivity$21 {
    public final MainActivity activity;
    public final boolean hasDeepLink;

    public MainActivity$21(MainActivity activity, boolean hasDeepLink) {
        this.activity = activity;
        this.hasDeepLink = hasDeepLink;
    }

    public void send(HashMap<String, String> params) {
        NH_Application.backendApi.getProfileJson(true, params, new MainActivity$21$1(this));
    }
}
