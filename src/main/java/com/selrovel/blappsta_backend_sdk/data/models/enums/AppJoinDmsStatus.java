/*
 * Five connection outcomes, including UNKNOWN as a constant of its own rather than a default
 * chosen in code.
 */
package com.selrovel.blappsta_backend_sdk.data.models.enums;

/**
 * State of the app's connection with the dealer's management system (DMS) after the e-mail check.
 */
public enum AppJoinDmsStatus {
    VERIFIED, VERIFIED_NO_DMS, NOTVERIFIED, VERIFIED_WITH_DMS, UNKNOWN
}
