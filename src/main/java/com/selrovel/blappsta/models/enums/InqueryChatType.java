/*
 * Maps each inquiry chat topic to a backend form id and a messenger channel type, and turns form
 * ids back into topics.
 */
package com.selrovel.blappsta.models.enums;

/**
 * Topic of an inquiry chat. value is the inquiry form id the backend uses (1 = test drive, 0 = no
 * topic); channelType is the type of the location's messenger channel that takes the topic
 * (1 = general, 2 = service, 3 = sales).
 */
public enum InqueryChatType {
    UNKNOWN(0, 1), TESTDRIVE(1, 3), REQUEST_FOR_VEHICLE(2, 3), SERVICE_REQUEST(3, 2), CAR_GUARANTEE(4, 2),
    APPCONNECTINGPROBLEM(5, 1);

    public final Integer value;
    public final Integer channelType;

    InqueryChatType(int value, int channelType) {
        this.value = value;
        this.channelType = channelType;
    }

    /** The type of a form id; an unknown id gives UNKNOWN. */
    public static InqueryChatType fromValue(int value) {
        // Scans the constants in declaration order, and ids are unique, so at most one matches: 3
        // gives SERVICE_REQUEST, 9 gives UNKNOWN, and 0 gives UNKNOWN through its own id.
        for (InqueryChatType type : values()) {
            // type.value is an Integer and value an int, so the Integer is unboxed and == compares
            // numbers, not references.
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
