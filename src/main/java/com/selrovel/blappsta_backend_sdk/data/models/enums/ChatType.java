/*
 * Two constants choosing between the Firebase chat and the backend's messenger.
 */
package com.selrovel.blappsta_backend_sdk.data.models.enums;

/**
 * Which chat the app uses: the Firebase (chat21) chat or the backend's own messenger (NATIVE).
 */
public enum ChatType {
    FIREBASE, NATIVE
}
