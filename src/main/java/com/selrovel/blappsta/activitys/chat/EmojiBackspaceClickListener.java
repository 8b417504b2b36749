/*
 * Receives backspace taps from the chat's emoji keyboard and keeps a reference to the chat screen,
 * but its callback makes no change to the input or the screen on its own.
 */
package com.selrovel.blappsta.activitys.chat;

import android.view.View;

import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;

/**
 * Backspace of the chat's emoji keyboard; the popup removes the character itself and the input's
 * text watcher updates the send button.
 */
public class EmojiBackspaceClickListener implements OnEmojiBackspaceClickListener {
    public final ChatMessageListActivity activity;

    public EmojiBackspaceClickListener(ChatMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmojiBackspaceClick(View v) {
    }
}
