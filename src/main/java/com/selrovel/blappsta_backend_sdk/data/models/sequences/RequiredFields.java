/*
 * A sequence of required profile cells plus three message texts. It inherits the section list and
 * RootBaseModel's answer fields and adds only getters, so the texts come back as received.
 */
package com.selrovel.blappsta_backend_sdk.data.models.sequences;

/**
 * The fields a service (appointment, test drive, loyalty card) needs filled in the profile, with
 * a warning, an extra note and the message shown while some are missing.
 */
public class RequiredFields extends SequenceBaseModel {
    private String warningMessage;
    private String extraInfo;
    private String errorMissingMessage;

    public String getWarningMessage() {
        return warningMessage;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getErrorMissingMessage() {
        return errorMissingMessage;
    }
}
