// Stand-in for Firebase Crashlytics (not served): an instance that reports nothing.
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    /**
     * No recordException or log methods exist on this instance.
     */
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }
}
