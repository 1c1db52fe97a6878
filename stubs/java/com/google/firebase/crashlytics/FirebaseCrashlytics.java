/* Stand-in for Firebase Crashlytics (not served here): keeps recorded exceptions and custom keys in memory. */
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final List<Throwable> exceptions = new ArrayList<>();
    private final Map<String, String> keys = new HashMap<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void recordException(Throwable throwable) {
        exceptions.add(throwable);
    }

    public synchronized void setCustomKey(String key, String value) {
        keys.put(key, value);
    }
}
