/*
 * Keeps the newest chat message visible whenever the soft keyboard appears, by asking the chat
 * screen to scroll to the end of its list.
 */
package com.selrovel.blappsta.activitys.chat;

import com.vanniktech.emoji.listeners.OnSoftKeyboardOpenListener;

/**
 * The soft keyboard of the chat opened: the latest message stays in sight above it.
 */
public class KeyboardOpenListener implements OnSoftKeyboardOpenListener {
    public final ChatMessageListActivity activity;

    public KeyboardOpenListener(ChatMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardOpen(int keyboardHeight) {
        // The keyboard height is unused, because the screen's own scroll does all the work.
        activity.scrollToBottom();
    }
}
