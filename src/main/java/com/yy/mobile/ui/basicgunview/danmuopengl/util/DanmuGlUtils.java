package com.yy.mobile.ui.basicgunview.danmuopengl.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.log.Logger;

/**
 * Reads once what the device's graphics offer for the surface danmu view.
 */
public final class DanmuGlUtils {

    private static final String TAG = "DanmuGlUtils";
    private static volatile boolean initialized;
    private static volatile boolean glEs2Supported;

    private DanmuGlUtils() {
    }

    /**
     * Reads the OpenGL ES version of the device, the first time only.
     */
    public static void initGlConfig() {
        if (initialized) {
            return;
        }
        // The flag is set before the read, so a failed read is not retried and glEs2Supported
        // stays false.
        initialized = true;
        try {
            Context context = AppConfig.getInstance().getAppContext();
            // With no context or no activity service, the result is false.
            ActivityManager am = context == null ? null
                    : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ConfigurationInfo info = am == null ? null : am.getDeviceConfigurationInfo();
            // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 means ES
            // 2.0.
            glEs2Supported = info != null && info.reqGlEsVersion >= 0x20000;
        } catch (Throwable t) {
            Logger.error(TAG, t);
        }
        Logger.info(TAG, "initGlConfig glEs2Supported=" + glEs2Supported);
    }

    /**
     * @return whether the device offers OpenGL ES 2 (false before {@link #initGlConfig()})
     */
    public static boolean isGlEs2Supported() {
        return glEs2Supported;
    }
}
