/*
 * Holds the chat screens' shared state as plain public fields plus three LiveData streams for
 * locations, conversations and messages. Load answers go into the LiveData, while the message list
 * reads the fixed messages list. That list is final and never replaced, so a delivered list has to
 * be copied into it rather than swapped in. No logic runs here: every field stays null until a
 * screen sets it, except inqueryChatType, which starts as UNKNOWN.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selrovel.blappsta.models.enums.InqueryChatType;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Channel;
import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Conversation;
import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Location;
import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the backend chat: ChatActivity and its pages (the user's conversations and locations)
 * and, in its own instance, the message screen (the conversation, its messages and what an
 * inquiry chat sends along).
 */
public class ChatActivitysRootViewModel extends ViewModel {
    /** The shown conversation; null or -1 while none exists yet. */
    public Integer conversationId;
    public Profile profile;
    public Channel channel;
    public String prefillText;
    public boolean automaticSend;
    public String locationId;
    public String multipurposeId;
    /**
     * Starts as UNKNOWN rather than null, so reading the chat type never gives null unless a
     * caller assigns null.
     */
    public InqueryChatType inqueryChatType = InqueryChatType.UNKNOWN;
    public Settings settings;
    public Language language;
    /** The user's profile in ChatActivity (its location is preselected in the contact list). */
    public Profile userProfile;
    public Profile chatUser;
    /**
     * Public and non-final, unlike the other two streams, so a caller can replace the LiveData
     * object itself. Its value is null until something sets it.
     */
    public MutableLiveData<List<Location>> locationsLiveData = new MutableLiveData<>();

    /**
     * Final and handed out by getMessages, so this one instance stays bound to the message list
     * for the view model's lifetime.
     */
    private final List<Message> messages = new ArrayList<>();
    /**
     * Starts with no value. ChatActivitysRootViewModelCallback sets it on every load answer,
     * whether the load succeeds or fails.
     */
    private final MutableLiveData<List<Message>> messagesLiveData = new MutableLiveData<>();
    /**
     * Its value stays null until a caller sets a list through the returned LiveData.
     */
    private final MutableLiveData<List<Conversation>> conversationsLiveData = new MutableLiveData<>();

    public Settings getSettings() {
        return settings;
    }

    public Language getLanguage() {
        return language;
    }

    /** The messages shown by the message list (refilled in place). */
    public List<Message> getMessages() {
        return messages;
    }

    /** The messages of the latest load of the conversation. */
    public MutableLiveData<List<Message>> getMessagesLiveData() {
        return messagesLiveData;
    }

    public MutableLiveData<List<Conversation>> getConversationsLiveData() {
        return conversationsLiveData;
    }
}
