/*
 * Two reasons, matched by Videochat.getInternalReason ignoring case; any other reason gives null
 * there.
 */
package com.selrovel.blappsta_backend_sdk.data.models.enums;

/**
 * Why a video chat can't be started now.
 */
public enum VideoChatReasonStatus {
    NO_USER_AVAILABLE, NOT_OPEN
}
