/*
 * Only one layout theme is defined.
 */
package com.selrovel.blappsta_backend_sdk.data.models.enums;

/**
 * Layout theme of the start screen.
 */
public enum Theme {
    EVEREST
}
