// Stand-in for the OpenTok Android SDK (com.opentok.android:opentok-android-sdk, not served).
package com.opentok.android;

public class OpentokError {

    public enum ErrorCode {
        ConnectionFailed, SessionNotConnected, SessionStateFailed
    }

    private final ErrorCode errorCode;
    private final String message;

    OpentokError(ErrorCode errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
