/*
 * Backend values map through @SerializedName. Keep the order, since screens depend on the
 * ordinals, and add new constants at the end.
 */
package com.selrovel.blappsta_backend_sdk.data.models.smartLoyalty;

import com.google.gson.annotations.SerializedName;

/**
 * State of the loyalty card; the screens dispatch on the order of the constants.
 */
public enum SmartLoyaltyStatus {
    @SerializedName("active") ACTIVE,
    @SerializedName("closed") CLOSED,
    @SerializedName("register") REGISTER,
    @SerializedName("unknown") UNKNOWN
}
