// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served): events and
// user properties are recorded in memory instead of being sent, so tests can read them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records what the app logs. One instance per process, as with the real service.
 */
public final class FirebaseAnalytics {

    public static final class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT_TYPE = "content_type";
        public static final String SCREEN_CLASS = "screen_class";
        public static final String SCREEN_NAME = "screen_name";
    }

    public static final class Event {
        public static final String SCREEN_VIEW = "screen_view";
    }

    /** One logged event: its name and a copy of its parameters. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static FirebaseAnalytics instance;

    /** Test hook: the events logged while collection was on, oldest first. */
    public final List<LoggedEvent> events = Collections.synchronizedList(new ArrayList<LoggedEvent>());
    /** Test hook: the user properties set, by name. */
    public final Map<String, String> userProperties = Collections.synchronizedMap(new HashMap<String, String>());
    /** Collection is on until the app switches it off. */
    public volatile boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Test hook: forgets the instance with all it recorded. */
    public static synchronized void reset() {
        instance = null;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        // Kept only in memory; Firebase Analytics keeps this setting across app restarts.
        collectionEnabled = enabled;
    }

    /** Events logged while collection is off are dropped. */
    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) {
            // No limits on event names or parameters are checked, while Firebase Analytics drops
            // events with invalid names.
            events.add(new LoggedEvent(name, params == null ? new Bundle() : new Bundle(params)));
        }
    }

    /** A null value removes the property. */
    public void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            // Names and values are kept at any length, while Firebase Analytics limits both.
            userProperties.put(name, value);
        }
    }
}
