package com.selrovel.blappsta.activitys.chat;

import com.vanniktech.emoji.listeners.OnSoftKeyboardOpenListener;

/**
 * The soft keyboard of the chat opened: the latest message stays in sight above it.
 */
public class EmojiPopupListener12 implements OnSoftKeyboardOpenListener {
    public final ChatMessageListActivity activity;

    public EmojiPopupListener12(ChatMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardOpen(int keyboardHeight) {
        activity.scrollToBottom();
    }
}
