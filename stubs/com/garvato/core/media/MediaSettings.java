package com.garvato.core.media;

/**
 * Stand-in for the host app's media settings switch: a media feature that can be turned on; it
 * is active while it is on.
 */
public final class MediaSettings {

    private static volatile boolean featureEnabled;

    private MediaSettings() {
    }

    public static boolean isFeatureEnabled() {
        return featureEnabled;
    }

    public static void setFeatureEnabled(boolean enabled) {
        featureEnabled = enabled;
    }

    public static boolean isFeatureActive() {
        return featureEnabled;
    }
}
