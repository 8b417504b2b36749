/*
 * Base for backend responses holding the raw code and two messages, with a lookup that maps the
 * raw code onto the JsonCode enum.
 */
package com.selrovel.blappsta_backend_sdk.data.models;

import com.selrovel.blappsta_backend_sdk.data.models.enums.JsonCode;

/**
 * Common part of the backend's answers: a status code with a message for the log and an alert
 * message for the user. It is also what a failed request hands to Callback.onFailure.
 */
public class RootBaseModel {
    private String code;
    private String message;
    private String alertMessage;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    /** The code as a known JsonCode, or null. */
    public JsonCode getInternalCodeStatus() {
        // Compares the code with each constant's name, ignoring case; a null or unmatched code
        // falls through to null, so callers must check for it.
        for (JsonCode jsonCode : JsonCode.values()) {
            if (jsonCode.name().equalsIgnoreCase(code)) {
                return jsonCode;
            }
        }
        return null;
    }
}
