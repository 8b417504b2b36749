// Stand-in for the chat21 Android SDK's UI entry (not served): the chat screens are not rebuilt; the
// settings and the screens asked for are recorded.
package org.chat21.android.ui;

import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.colors.ColorsChatview;

import org.chat21.android.core.ChatManager;
import org.chat21.android.core.users.models.IChatUser;

public class ChatUI {

    private static ChatUI instance;

    /** Test hooks: what the app configured and opened. */
    public String firstName;
    public String lastName;
    public ColorsChatview colors;
    public Language language;
    public String[] mobilAppUserData;
    public int conversationsListOpened;
    public String openChannelType;

    public static synchronized ChatUI getInstance() {
        if (instance == null) {
            instance = new ChatUI();
        }
        return instance;
    }

    /** Test hook: forgets all that was recorded. */
    public static synchronized void reset() {
        instance = null;
    }

    public void setUserName(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public void setColorsChatview(ColorsChatview colors) {
        this.colors = colors;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    /** Ids sent along with the next group chat: profile, channel type, user, location, contact group. */
    public void setMobilAppUserData(String profileId, String channelType, String userKey, String locationKey, String contactGroup) {
        mobilAppUserData = new String[]{profileId, channelType, userKey, locationKey, contactGroup};
    }

    /** Needs a signed-in chat. */
    public void openConversationsListActivity() {
        ChatManager.getInstance().getConversationsHandler().currentOpenConversationId = null;
        conversationsListOpened++;
    }

    /** Opens the conversation with a user or group. Needs a signed-in chat. */
    public void openConversationMessagesActivity(IChatUser recipient, String channelType) {
        ChatManager.getInstance().getConversationsHandler().currentOpenConversationId = recipient.getId();
        openChannelType = channelType;
    }
}
