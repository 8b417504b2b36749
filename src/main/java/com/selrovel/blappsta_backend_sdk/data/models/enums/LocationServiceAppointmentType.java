/*
 * A single constant: requests go through the chat.
 */
package com.selrovel.blappsta_backend_sdk.data.models.enums;

/**
 * How a garage takes service appointment requests.
 */
public enum LocationServiceAppointmentType {
    CHAT
}
