package com.yy.mobile.ui.turntable.core;

import android.content.Context;

import com.yy.mobile.config.AppConfig;

import java.io.File;

/**
 * Where the plug-in keeps the animation files that it downloads for the turntable and the
 * broadcast animations: a "turntable" folder in the app's external files directory, or in its
 * internal files directory when no external storage is mounted.
 */
public final class SdcardHelper {
    private static final String DIR_NAME = "turntable";
    private static final SdcardHelper INSTANCE = new SdcardHelper();

    private SdcardHelper() {
    }

    public static SdcardHelper getInstance() {
        return INSTANCE;
    }

    /** The absolute path of the download folder, made if absent; null without an app context. */
    public String getSdcardDir() {
        Context context = AppConfig.getInstance().getAppContext();
        if (context == null) {
            return null;
        }
        // getExternalFilesDir returns null when external storage is not available, so the internal
        // files directory is used instead.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, DIR_NAME);
        // The folder is made on each call when absent, so callers need not make it themselves.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
