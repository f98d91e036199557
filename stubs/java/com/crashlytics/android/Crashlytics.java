// Stand-in for Crashlytics (com.crashlytics.sdk.android), a crash-reporting service that no
// registry serves. Only the two user setters the app calls; both do nothing.
package com.crashlytics.android;

/**
 * Crash reporting entry point. Nothing is reported, so the user details are dropped.
 */
public class Crashlytics {

    private Crashlytics() {
    }

    public static void setUserIdentifier(String identifier) {
    }

    public static void setUserName(String name) {
    }
}
