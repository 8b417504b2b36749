/*
 * Holds user property names for analytics, each with a string identifier.
 */
package com.selrovel.blappsta.utils.analytics;

/**
 * User properties sent to Firebase Analytics; identifier is the property name.
 */
public enum AnalyticsUserPropertyName {
    /**
     * No constants are declared, so values() returns an empty array.
     */
    ;

    public final String identifier;

    AnalyticsUserPropertyName(String identifier) {
        this.identifier = identifier;
    }
}
