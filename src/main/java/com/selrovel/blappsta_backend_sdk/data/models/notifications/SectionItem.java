/*
 * Keeps type as the raw string and turns it into an ItemType only when asked.
 */
package com.selrovel.blappsta_backend_sdk.data.models.notifications;

import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

/**
 * A notification: its text, the push it came with (pushid) and the content it opens (type, id).
 */
public class SectionItem {
    private String id;
    private String pushid;
    private String title;
    private String excerpt;
    private String type;

    public String getId() {
        return id;
    }

    public String getPushid() {
        return pushid;
    }

    public String getTitle() {
        return title;
    }

    public String getExcerpt() {
        return excerpt;
    }

    /**
     * Converts on every call through ItemType.create, so an unknown or missing type gives UNKNOWN
     * rather than null.
     */
    public ItemType getInternalItemType() {
        return ItemType.create(type);
    }
}
