package com.yy.mobile.ui.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/** Checks of the app's run-time permissions. */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /** True when the app may record audio (needed to speak on the mic). */
    public static boolean hasRecordPermission(Context context) {
        // A null context counts as not granted, without calling into checkSelfPermission.
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }
}
