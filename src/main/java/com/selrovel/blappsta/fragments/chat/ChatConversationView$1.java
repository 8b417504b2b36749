package com.selrovel.blappsta.fragments.chat;

import android.view.View;

/**
 * Opens the contact list so that a new conversation can be started.
 */

public class ChatConversationView$1 implements View.OnClickListener {
    public final ChatConversationView conversationView;

    public ChatConversationView$1(ChatConversationView chatConversationView) {

        this.conversationView = chatConversationView;
    }

    @Override
    public void onClick(View view) {
        // Does nothing while the view has no chat activity, so the contact list is only opened
        // from an attached page.
        if (ChatConversationView.getChatActivity(this.conversationView) != null) {
            conversationView.getChatActivity().replaceFragment(new ChatContactListView());
        }
    }
}
