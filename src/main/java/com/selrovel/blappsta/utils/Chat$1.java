/*
 * Turns the chat21 sign-in outcome into a single success flag for a BackgroundTaskListener.
 */
package com.selrovel.blappsta.utils;

import org.chat21.android.core.authentication.ChatAuthentication;

/**
 * Answer of the chat21 sign-in (ChatManager.startWithToken), passed on to a task listener.
 */
public final class Chat$1 implements ChatAuthentication.OnChatLoginCallback {
    public final BackgroundTaskListener listener;

    public Chat$1(BackgroundTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChatLoginSuccess() {
        listener.onFinished(true);
    }

    @Override
    public void onChatLoginError(Exception e) {
        // The exception is dropped; the listener only learns that sign-in failed.
        listener.onFinished(false);
    }
}
