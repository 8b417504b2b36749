/*
 * Holds a contact group's id, title, image string, value and member list. Each is returned as
 * stored and is null when absent.
 */
package com.selrovel.blappsta_backend_sdk.data.models.chat;

import java.util.List;

/**
 * A group of dealer staff a chat goes to, with its members.
 */
public class ContactGroup {
    private String id;
    private String title;
    private String img;
    private String value;
    /**
     * Holds one GroupMember per member; it is null if the answer has no list.
     */
    private List<GroupMember> groupMember;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getValue() {
        return value;
    }

    public List<GroupMember> getGroupMember() {
        return groupMember;
    }
}
