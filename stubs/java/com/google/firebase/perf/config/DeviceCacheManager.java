// Stand-in for Firebase Performance's config cache (com.google.firebase:firebase-perf, not served);
// only an outline in app/helpers/AppUtils names it.
package com.google.firebase.perf.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps configuration values by key, in memory.
 */
public class DeviceCacheManager {

    private final Map<String, Object> values = new HashMap<>();

    public synchronized boolean setValue(String key, long value) {
        if (key == null) {
            return false;
        }
        // Firebase Performance stores these in shared preferences instead.
        values.put(key, value);
        return true;
    }
}
