// Stand-in for the chat21 fork's group chat entry (not served): no chat screen is shown; the group
// chat is kept by the signed-in ChatManager and marked as the open conversation.
package org.chat21.android.mobilapp_extension;

import android.app.Activity;

import org.chat21.android.core.ChatManager;
import org.chat21.android.core.conversations.ConversationsHandler;

import java.util.HashMap;

public class ChatOverviewActivity {

    /**
     * Opens the group chat of these members under this name, creating it the first time, with the
     * given text ready to send. Needs a signed-in chat.
     */
    public static void openOrCreateGroupChatWithText(Activity activity, String groupName,
            HashMap<String, Integer> members, String groupImage, String text, boolean showInList) {
        ConversationsHandler handler = ChatManager.getInstance().getConversationsHandler();
        ConversationsHandler.Group group = handler.findOrCreateGroup(groupName, members);
        group.image = groupImage;
        group.text = text;
        group.showInList = showInList;
        handler.currentOpenConversationId = group.id;
    }
}
