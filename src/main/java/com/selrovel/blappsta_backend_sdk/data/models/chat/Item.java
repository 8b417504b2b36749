/*
 * Maps each location key to a LocationGroups holder, whose list gives that location's contact
 * groups in stored order.
 */
package com.selrovel.blappsta_backend_sdk.data.models.chat;

import java.util.List;
import java.util.Map;

/**
 * A visible chat entry: the contact groups of each location, by location key.
 */
public class Item {
    private Map<String, LocationGroups> locationMap;

    public Map<String, LocationGroups> getLocationMap() {
        return locationMap;
    }

    /** The contact groups of one location. */
    public static class LocationGroups {
        /**
         * This is a list, unlike the id-keyed map in Chat.HiddenItem.
         */
        private List<ContactGroup> contactGroups;

        public List<ContactGroup> getContactGroups() {
            return contactGroups;
        }
    }
}
