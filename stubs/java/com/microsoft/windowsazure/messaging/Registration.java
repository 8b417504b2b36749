// Stand-in for Azure Notification Hubs (com.microsoft.azure:notification-hubs-android-sdk, not
// served): one device registration on a hub.
package com.microsoft.windowsazure.messaging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Registration {

    private final String registrationId;
    /** Test hooks: the hub, the push token and the tags of this registration. */
    public final String hubPath;
    public final String pnsHandle;
    public final List<String> tags;

    Registration(String registrationId, String hubPath, String pnsHandle, String[] tags) {
        this.registrationId = registrationId;
        this.hubPath = hubPath;
        this.pnsHandle = pnsHandle;
        this.tags = new ArrayList<>(Arrays.asList(tags));
    }

    public String getRegistrationId() {
        return registrationId;
    }
}
