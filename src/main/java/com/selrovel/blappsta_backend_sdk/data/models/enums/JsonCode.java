/*
 * Holds a single code, for a profile the backend can't find.
 */
package com.selrovel.blappsta_backend_sdk.data.models.enums;

/**
 * Error codes of the backend's answers (RootBaseModel.code).
 */
public enum JsonCode {
    PROFILE_NOT_FOUND
}
