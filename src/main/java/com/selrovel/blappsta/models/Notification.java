/*
 * Plain mutable record of one notification-centre row. The two shorter constructors chain into the
 * full one, which sets extra and payload to null and read to false when they are not given.
 */
package com.selrovel.blappsta.models;

import com.selrovel.blappsta.models.enums.AlertType;
import com.selrovel.blappsta.models.enums.NotificationCellType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

/**
 * One entry of the notification centre: its text, the screen a tap opens (type with payload and
 * extra), its row kind and its urgency.
 */
public class Notification {
    public String title;
    public ItemType type;
    public NotificationCellType cellType;
    public AlertType alertType;
    public FormularItemType extra;
    /**
     * Declared as Object, so any payload fits; readers must cast it to the type they expect, such
     * as NotificationDelivery.
     */
    public Object payload;
    /**
     * New entries start unread unless the seven-argument constructor sets read.
     */
    public boolean read;

    public Notification(String title, ItemType type, NotificationCellType cellType, AlertType alertType) {
        // Short form for entries that open their screen without extra or payload.
        this(title, type, cellType, alertType, null, null, false);
    }

    public Notification(String title, ItemType type, NotificationCellType cellType, AlertType alertType, FormularItemType extra, Object payload) {
        this(title, type, cellType, alertType, extra, payload, false);
    }

    public Notification(String title, ItemType type, NotificationCellType cellType, AlertType alertType, FormularItemType extra, Object payload, boolean read) {
        this.title = title;
        this.type = type;
        this.cellType = cellType;
        this.alertType = alertType;
        this.extra = extra;
        this.payload = payload;
        this.read = read;
    }
}
