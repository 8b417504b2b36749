// Stand-in for the chat21 Android SDK (not served): the chat's push token registration, recorded.
package org.chat21.android.notifications;

import android.content.Context;

public class ChatFirebaseMessagingServiceUtil {

    /** Test hook: the last push token handed to the chat. */
    public static volatile String lastToken;

    public static void onNewToken(Context context, String token) {
        lastToken = token;
    }
}
