// Stand-in for the chat21 Android SDK (a chat service on Firebase, not served): the sign-in is
// recorded and reported as successful; no chat server is reached.
package org.chat21.android.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.chat21.android.core.authentication.ChatAuthentication;
import org.chat21.android.core.conversations.ConversationsHandler;

/**
 * The signed-in chat. getInstance throws until startWithToken has signed in, as the SDK does.
 */
public class ChatManager {

    private static ChatManager instance;

    /** Test hooks: the app id and custom token of the sign-in. */
    public final String appId;
    public final String token;
    public final ConversationsHandler conversationsHandler = new ConversationsHandler();

    private ChatManager(String appId, String token) {
        this.appId = appId;
        this.token = token;
    }

    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("instance cannot be null. call start first.");
        }
        return instance;
    }

    /** Test hook: signs out, dropping the conversations. */
    public static synchronized void reset() {
        instance = null;
    }

    /**
     * Signs in with the backend's custom token. The answer comes on the main thread; an empty
     * token is refused.
     */
    public static void startWithToken(Context context, final String appId, final String token,
            final ChatAuthentication.OnChatLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.isEmpty()) {
                    callback.onChatLoginError(new IllegalArgumentException("token is empty"));
                    return;
                }
                synchronized (ChatManager.class) {
                    if (instance == null || !token.equals(instance.token)) {
                        instance = new ChatManager(appId, token);
                    }
                }
                callback.onChatLoginSuccess();
            }
        });
    }

    public ConversationsHandler getConversationsHandler() {
        return conversationsHandler;
    }
}
