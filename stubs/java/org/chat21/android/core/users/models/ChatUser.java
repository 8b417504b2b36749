// Stand-in for the chat21 Android SDK (not served): a chat user (a person or a group) by id.
package org.chat21.android.core.users.models;

public class ChatUser implements IChatUser {

    private final String id;
    private final String fullName;

    public ChatUser(String id, String fullName) {
        this.id = id;
        this.fullName = fullName;
    }

    @Override
    public String getId() {
        return id;
    }
}
