/*
 * Receives the emoji library's notice that the soft keyboard closed and holds the chat screen, but
 * the callback adds no handling of its own.
 */
package com.selrovel.blappsta.activitys.chat;

import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;

/**
 * The soft keyboard of the chat closed; the popup closes an emoji keyboard shown in its place
 * itself, and its dismiss listener resets the emoji button.
 */
public class KeyboardCloseListener implements OnSoftKeyboardCloseListener {
    public final ChatMessageListActivity activity;

    public KeyboardCloseListener(ChatMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardClose() {
    }
}
