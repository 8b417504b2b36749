// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links, not served): there
// is no link service, so the answer is "no link" unless a test hands one in.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Hands out the pending dynamic link once, as the real service does after an app start by link.
 */
public class FirebaseDynamicLinks {

    private static FirebaseDynamicLinks instance;

    private Uri pendingLink;

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    /** Test hook: the link the app was opened with; the next getDynamicLink hands it out. */
    public synchronized void setPendingLink(Uri link) {
        pendingLink = link;
    }

    /** A completed task: null without a pending link, else the link data. */
    public synchronized Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri link = pendingLink;
        pendingLink = null;
        return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(link));
    }
}
