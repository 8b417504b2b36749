/*
 * Holder for the list of notification entries; the list starts empty, not null.
 */
package com.selrovel.blappsta.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification centre's entries as MainActivityViewModel.buildNotifications makes them.
 */
public class Notifications {
    public List<Notification> items = new ArrayList<>();
}
