package com.gyf.immersionbar;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * Stand-in for the ImmersionBar library's notch helper: whether the screen a view is shown on has a
 * notch (a display cutout), read from the view's window insets.
 */
public final class NotchUtils {

    private NotchUtils() {
    }

    /** True when the activity's window has a notch (a display cutout). */
    public static boolean hasNotchScreen(android.app.Activity activity) {
        return activity != null && activity.getWindow() != null && hasNotchScreen(activity.getWindow().getDecorView());
    }

    /** True when the view is attached to a window whose insets report a display cutout. */
    public static boolean hasNotchScreen(View view) {
        // Below Android P this stub gives false; the library also asks vendor notch APIs.
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = view.getRootWindowInsets();
        if (insets == null) {
            return false;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }
}
