/* Stand-in for Firebase Crashlytics (not served here): there is no crash server, so reports are dropped. */
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * The throwable is dropped here, while Crashlytics records and uploads it.
     */
    public void recordException(Throwable throwable) {
    }

    public void setCustomKey(String key, String value) {
    }
}
