/*
 * Receives emoji picks from the chat's emoji keyboard and holds the chat screen, but its callback
 * does nothing itself; insertion and the send-button update come from elsewhere.
 */
package com.selrovel.blappsta.activitys.chat;

import com.vanniktech.emoji.EmojiImageView;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.listeners.OnEmojiClickListener;

/**
 * An emoji picked on the chat's emoji keyboard; the popup inserts it itself and the input's text
 * watcher enables the send button.
 */
public class EmojiClickListener implements OnEmojiClickListener {
    public final ChatMessageListActivity activity;

    public EmojiClickListener(ChatMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmojiClick(EmojiImageView imageView, Emoji emoji) {
    }
}
