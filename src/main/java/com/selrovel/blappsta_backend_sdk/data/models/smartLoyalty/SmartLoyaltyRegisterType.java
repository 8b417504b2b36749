/*
 * @SerializedName links the backend's words, such as "switch", to the constants; reordering them
 * changes the screens that rely on ordinals.
 */
package com.selrovel.blappsta_backend_sdk.data.models.smartLoyalty;

import com.google.gson.annotations.SerializedName;

/**
 * Kind of a registration cell; the screen dispatches on the order of the constants.
 */
public enum SmartLoyaltyRegisterType {
    @SerializedName("text") TEXT,
    @SerializedName("image") IMAGE,
    @SerializedName("switch") TEXTWITHSWITCH,
    @SerializedName("button") BUTTON
}
