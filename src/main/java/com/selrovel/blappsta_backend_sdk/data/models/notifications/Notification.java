/*
 * The top of the notification answer: its sections, returned as the stored list.
 */
package com.selrovel.blappsta_backend_sdk.data.models.notifications;

import java.util.List;

/**
 * The dealer's notifications from the backend, in sections.
 */
public class Notification {
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }
}
