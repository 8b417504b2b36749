/*
 * Two flags handed to the profile screen; they travel as a JSON-backed Parcelable.
 */
package com.selrovel.blappsta.models;

import com.selrovel.blappsta_backend_sdk.data.models.JsonParcelable;

/**
 * Options for opening the profile screen: reload bypasses the cache, showNavigationBar means the profile was opened as a main page.
 * Parcelled as JSON.
 */
public class ProfileDelivery extends JsonParcelable {
    /**
     * As primitive booleans, both flags are false unless the sender sets them.
     */
    public boolean reload;
    public boolean showNavigationBar;

    public static final Creator<ProfileDelivery> CREATOR = JsonParcelable.creator(ProfileDelivery.class);
}
