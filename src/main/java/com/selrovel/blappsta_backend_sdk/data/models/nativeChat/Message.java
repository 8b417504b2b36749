/*
 * Holds one chat message: its text, sender flag, unread flag, upload state and file URLs. The
 * setters let the app build a local copy before sending it. equals and hashCode both serialize the
 * whole object with Gson, so two messages match only when every field is the same, uploading
 * included.
 */
package com.selrovel.blappsta_backend_sdk.data.models.nativeChat;

import com.google.gson.Gson;
import com.selrovel.blappsta_backend_sdk.data.models.enums.IntToBoolean;

import java.util.List;

/**
 * A message of a conversation. internalSender is YES for what the app user sent; uploading marks a
 * local copy that is still being sent. Equal when all values are equal.
 */
public class Message {
    private String message;
    private IntToBoolean internalSender;
    private boolean isUnreadForAppuser;
    private boolean uploading;
    /** URLs of the attached files. */
    private List<String> files;

    public String getMessage() {
        return message;
    }

    public boolean isUploading() {
        return uploading;
    }

    public List<String> getFiles() {
        return files;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public IntToBoolean isInternalSender() {
        return internalSender;
    }

    public void setInternalSender(IntToBoolean internalSender) {
        this.internalSender = internalSender;
    }

    public boolean getIsUnreadForAppuser() {
        return isUnreadForAppuser;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof check comes first, so null or another type gives false. For example, two
        // messages with equal text where one has uploading true and the other false are not equal.
        return o instanceof Message && new Gson().toJson(o).equals(new Gson().toJson(this));
    }

    @Override
    public int hashCode() {
        // Uses the same JSON as equals, so messages that are equal also get equal hashes.
        return new Gson().toJson(this).hashCode();
    }
}
