// Stand-in for Firebase Dynamic Links (not served): the data of a pending dynamic link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {

    private final Uri link;

    public PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    /** The deep link the dynamic link carries. */
    public Uri getLink() {
        return link;
    }
}
