/*
 * A titled notification section whose rows are this package's SectionItems, returned as the stored
 * list.
 */
package com.selrovel.blappsta_backend_sdk.data.models.notifications;

import java.util.List;

/**
 * A section of notifications with its title.
 */
public class Item {
    private String title;
    private List<SectionItem> sectionItems;

    public String getTitle() {
        return title;
    }

    public List<SectionItem> getSectionItems() {
        return sectionItems;
    }
}
