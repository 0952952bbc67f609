package com.garvato.core.mobilelive;

import android.os.Build;

/**
 * Stand-in for the host app's device feature check: whether the device supports laying content
 * around a display cutout (the platform API for it came with Android 9).
 */
public final class DeviceFeatureUtil {

    private DeviceFeatureUtil() {
    }

    /** True when the platform reports display cutouts (Android 9 and later). */
    public static boolean isFeatureSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
