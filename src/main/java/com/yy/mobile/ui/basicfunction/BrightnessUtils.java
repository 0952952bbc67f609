/*
 * Reads and changes screen brightness on a 0..255 scale, through the system settings provider and
 * the activity window. getScreenBrightness picks the automatic or manual reader according to the
 * current brightness mode. setBrightness changes only the activity's own window, while
 * saveBrightness and the start/stop methods write global system settings. When reading or writing
 * a setting fails, the method logs it and returns or keeps a default instead of throwing.
 */
package com.yy.mobile.ui.basicfunction;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import com.yy.mobile.util.log.Logger;

public class BrightnessUtils {
    private static final String TAG = "BrightnessUtils";

    public static boolean isAutoBrightness(Activity activity) {
        // Stays false when the mode setting is missing, so manual mode is assumed.
        boolean autoBrightness = false;
        try {
            autoBrightness = Settings.System.getInt(
                activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) ==
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            Log.e(TAG, "Empty Catch on isAutoBrightness", e);
        }
        return autoBrightness;
    }

    //获得当前屏幕亮度值  0--255
    public static int getScreenBrightness(Activity activity) {
        int defVal = 0;
        // Example: in automatic mode with an adjustment of 0 the result is 127; in manual mode the
        // stored value is returned as it is.
        if(isAutoBrightness(activity)) {
            defVal = getAutoScreenBrightness(activity);
        } else {
            defVal = getManualScreenBrightness(activity);
        }
        return defVal;
    }

    public static int getManualScreenBrightness(Activity activity) {
        // Returned as 0 if the setting cannot be read.
        int nowBrightnessValue = 0;
        ContentResolver resolver = activity.getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(
                resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            Log.e(TAG, "Empty Catch on getManualScreenBrightness", e);
        }
        return nowBrightnessValue;
    }

    public static int getAutoScreenBrightness(Activity activity) {
        int nowBrightnessValue = 0;
        // Left at 0 when the adjustment cannot be read, which yields the middle value 127 below.
        float screenValueAdj = 0.0f;

        ContentResolver resolver = activity.getContentResolver();
        try {
            screenValueAdj = android.provider.Settings.System.getFloat(resolver, "screen_auto_brightness_adj");
            Log.d(TAG, "[getAutoScreenBrightness] Original AutoBrightness Value:" + screenValueAdj);
        } catch (Throwable e) {
            Logger.error(TAG, "[getAutoScreenBrightness Throwable] " + e);
        }
        // Maps the adjustment range -1..1 linearly onto 0..255: -1 gives 0, 0 gives 127.5 and 1
        // gives 255. The int cast on the next line truncates, so 127.5 becomes 127.
        float LinearValue = ((screenValueAdj + 1.0f)/(1 + 1) * 255);
        Log.d(TAG, "[getAutoScreenBrightness] Converted Value: " + LinearValue);
        nowBrightnessValue = (int)LinearValue;
        return nowBrightnessValue;
    }

    public static void setBrightness(Activity activity, int brightness) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Scales 0..255 to the window's 0..1 range; for example, 255 gives 1.0 and 128 gives
            // about 0.502. Only this activity's window changes; the system setting is untouched.
            lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);
            // The check avoids building the log string when verbose logging is off.
            if (Logger.isVerboseEnabled())
            Logger.verbose(TAG, "set  lp.screenBrightness == " + lp.screenBrightness, new Object[0]);
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            Log.e(TAG, "Empty Catch on setBrightness", e);
        }
    }

    public static void stopAutoBrightness(Activity activity) {
        try {
            // Writes the global brightness mode. Any exception from the settings provider is only
            // logged.
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
            Log.e(TAG, "Empty Catch on stopAutoBrightness", e);
        }
    }

    public static void startAutoBrightness(Activity activity) {
        try {
            Settings.System.putInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } catch (Exception e) {
            Log.e(TAG, "Empty Catch on startAutoBrightness", e);
        }
    }

    public static void saveBrightness(Activity activity, int brightness) {
        try {
            Uri uri = Settings.System.getUriFor("screen_brightness");
            // Stores the value in the global setting, then notifies observers registered on that
            // setting's URI so they can react to the change.
            Settings.System.putInt(activity.getContentResolver(), "screen_brightness", brightness);
            activity.getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            Log.e(TAG, "Empty Catch on saveBrightness", e);
        }
    }
}
