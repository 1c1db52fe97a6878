/* Stand-in for Firebase Remote Config (not served here): flags come from setDefaultsAsync, false when unset. */
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, Object> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Applies the defaults at once and returns nothing, unlike Firebase, which returns a Task.
     */
    public synchronized void setDefaultsAsync(Map<String, Object> defaults) {
        values.putAll(defaults);
    }

    public synchronized boolean getBoolean(String key) {
        Object value = values.get(key);
        return value != null && Boolean.parseBoolean(value.toString());
    }

    /** Drops every value, so all flags read false again. */
    public synchronized void reset() {
        values.clear();
    }
}
