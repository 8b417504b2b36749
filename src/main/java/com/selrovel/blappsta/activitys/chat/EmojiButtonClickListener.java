/*
 * Toggles the chat screen's emoji popup from the emoji button. The popup is looked up on each tap,
 * and a missing one makes the tap do nothing.
 */
package com.selrovel.blappsta.activitys.chat;

import android.view.View;

/**
 * The emoji button of the chat: shows the emoji keyboard, or the soft keyboard again.
 */
public class EmojiButtonClickListener implements View.OnClickListener {
    public final ChatMessageListActivity activity;

    public EmojiButtonClickListener(ChatMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // getEmojiPopup() may return null, and in that case the tap is ignored instead of failing.
        if (activity.getEmojiPopup() != null) {
            activity.getEmojiPopup().toggle();
        }
    }
}
