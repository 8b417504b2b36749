/*
 * Keeps reason as a string and matches it to a constant only on request.
 */
package com.selrovel.blappsta_backend_sdk.data.models.videoChat;

import com.selrovel.blappsta_backend_sdk.data.models.enums.VideoChatReasonStatus;

/**
 * Answer to a video chat start: the session and token of the call, or the reason there is none.
 */
public class Videochat {
    private String tokSession;
    private String tokToken;
    private String reason;

    public String getTokSession() {
        return tokSession;
    }

    public String getTokToken() {
        return tokToken;
    }

    public VideoChatReasonStatus getInternalReason() {
        // Compares each constant's name ignoring case, so "not_open" gives NOT_OPEN. A null or any
        // other reason gives null, which callers must check for.
        for (VideoChatReasonStatus s : VideoChatReasonStatus.values()) {
            if (s.name().equalsIgnoreCase(reason)) return s;
        }
        return null;
    }
}
