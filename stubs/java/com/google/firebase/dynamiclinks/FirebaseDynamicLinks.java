// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links, not served): there
// is no link service; the link is the one the app was opened with.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Hands out the dynamic link the app was opened with, as the real service does after an app start
 * by link.
 */
public class FirebaseDynamicLinks {

    private static FirebaseDynamicLinks instance;

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    /** A completed task: null without a link in the intent's data, else the link data. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri link = intent == null ? null : intent.getData();
        // Done at once with the intent's URI as it is; the real service resolves short links
        // first.
        return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(link));
    }
}
