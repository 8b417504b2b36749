// Stand-in for the chat21 Android SDK (not served): the sign-in callback.
package org.chat21.android.core.authentication;

public class ChatAuthentication {

    /** Told once whether ChatManager.startWithToken signed in. */
    public interface OnChatLoginCallback {
        void onChatLoginSuccess();

        void onChatLoginError(Exception e);
    }
}
