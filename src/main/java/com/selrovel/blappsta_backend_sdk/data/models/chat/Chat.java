/*
 * A group's data is found with two lookups in a row: first hiddenItems by location key, then
 * getContactGroups by group id. Either map may be null or may lack the key, so each step needs a
 * check.
 */
package com.selrovel.blappsta_backend_sdk.data.models.chat;

import java.util.List;
import java.util.Map;

/**
 * The Firebase chat's contact groups per location: the visible items and the hidden entries (by
 * location key, then contact group id) that carry each group's title, icon and value.
 */
public class Chat {
    private Map<String, HiddenItem> hiddenItems;
    private List<Item> items;

    public Map<String, HiddenItem> getHiddenItems() {
        return hiddenItems;
    }

    public List<Item> getItems() {
        return items;
    }

    /** The contact groups of one location, by contact group id. */
    public static class HiddenItem {
        /**
         * Keyed by contact group id, with full ContactGroup objects as the values.
         */
        private Map<String, ContactGroup> contactGroups;

        public Map<String, ContactGroup> getContactGroups() {
            return contactGroups;
        }
    }
}
