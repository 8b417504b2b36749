/*
 * Holds only the member's user id string, which is null when absent.
 */
package com.selrovel.blappsta_backend_sdk.data.models.chat;

/**
 * A member of a contact group (its chat user id).
 */
public class GroupMember {
    private String userid;

    public String getUserid() {
        return userid;
    }
}
