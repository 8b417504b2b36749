// Stand-in for the OpenTok Android SDK (com.opentok.android:opentok-android-sdk, not served).
package com.opentok.android;

public class OpentokError {

    private final String message;

    OpentokError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
