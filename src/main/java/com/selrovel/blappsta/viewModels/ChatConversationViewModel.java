/*
 * Holds one conversation list for the screen's lifetime.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations shown by the chat's conversation list.
 */
public class ChatConversationViewModel extends ViewModel {
    /**
     * Final and returned by reference, so callers change this list in place and never replace it.
     */
    private final List<Conversation> conversations = new ArrayList<>();

    public List<Conversation> getConversations() {
        return conversations;
    }
}
