/*
 * @SerializedName maps the backend's "1" and "0" to YES and NO.
 */
package com.selrovel.blappsta_backend_sdk.data.models.enums;

import com.google.gson.annotations.SerializedName;

/**
 * A flag the backend sends as 1 or 0.
 */
public enum IntToBoolean {
    @SerializedName("1") YES,
    @SerializedName("0") NO
}
