// Stand-in for Azure Notification Hubs (com.microsoft.azure:notification-hubs-android-sdk, not
// served): registrations are recorded in memory instead of being sent to the hub.
package com.microsoft.windowsazure.messaging;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Registering the same push token on the same hub again replaces the tags and keeps the
 * registration id, as the hub does.
 */
public class NotificationHub {

    /** Test hook: the current registration of each push token, in the order they were made. */
    public static final List<Registration> registrations = new ArrayList<>();

    private final String notificationHubPath;

    /**
     * Apart from the null check, the connection string and the context are ignored here. The Azure
     * SDK uses the connection string to reach the hub.
     */
    public NotificationHub(String notificationHubPath, String connectionString, Context context) {
        if (notificationHubPath == null || connectionString == null) {
            throw new IllegalArgumentException("hub path and connection string are needed");
        }
        this.notificationHubPath = notificationHubPath;
    }

    public Registration register(String pnsHandle, String... tags) {
        if (pnsHandle == null || pnsHandle.trim().isEmpty()) {
            throw new IllegalArgumentException("pnsHandle");
        }
        synchronized (registrations) {
            String id = null;
            for (int i = 0; i < registrations.size(); i++) {
                Registration old = registrations.get(i);
                if (old.hubPath.equals(notificationHubPath) && old.pnsHandle.equals(pnsHandle)) {
                    id = old.getRegistrationId();
                    registrations.remove(i);
                    break;
                }
            }
            Registration registration = new Registration(id != null ? id : UUID.randomUUID().toString(),
                    notificationHubPath, pnsHandle, tags);
            registrations.add(registration);
            return registration;
        }
    }
}
