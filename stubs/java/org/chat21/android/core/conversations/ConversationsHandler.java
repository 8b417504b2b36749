// Stand-in for the chat21 Android SDK (not served): keeps the group chats and which conversation is
// open, in memory.
package org.chat21.android.core.conversations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ConversationsHandler {

    /** A group chat. Test hook: its fields show what the app opened it with. */
    public static final class Group {
        public final String id;
        public final String name;
        public final Map<String, Integer> members;
        public String image;
        public String text;
        public boolean showInList;

        Group(String id, String name, Map<String, Integer> members) {
            this.id = id;
            this.name = name;
            this.members = members;
        }
    }

    /** Test hook: the group chats, oldest first. */
    public final List<Group> groups = new ArrayList<>();
    /** Id of the conversation on screen (a group id or the other user's id), or null. */
    public String currentOpenConversationId;

    public synchronized String getCurrentOpenConversationId() {
        return currentOpenConversationId;
    }

    /** The group with this name and these members; created when there is none yet. */
    public synchronized Group findOrCreateGroup(String name, Map<String, Integer> members) {
        for (Group group : groups) {
            if (group.name != null && group.name.equals(name) && group.members.keySet().equals(members.keySet())) {
                return group;
            }
        }
        Group group = new Group("group-" + UUID.randomUUID(), name, new HashMap<>(members));
        groups.add(group);
        return group;
    }
}
