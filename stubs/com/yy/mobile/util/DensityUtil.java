package com.yy.mobile.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Stand-in for the host app's density and screen-size helper. Conversions use the display metrics
 * of the given context (or of the system when no context is given). The dp argument may come
 * before or after the context; both orders do the same.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    private static DisplayMetrics metrics(Context context) {
        if (context != null) {
            return context.getResources().getDisplayMetrics();
        }
        return Resources.getSystem().getDisplayMetrics();
    }

    /** dp to px, rounded. */
    public static int dip2px(Context context, float dp) {
        return dip2px(dp, metrics(context).density);
    }

    /** dp to px, rounded. */
    public static int dip2px(float dp, Context context) {
        return dip2px(context, dp);
    }

    /** dp to px for the given density, rounded. */
    public static int dip2px(float dp, float density) {
        return (int) (dp * density + 0.5f);
    }

    /** dp to px with the system display metrics, rounded. */
    public static int dip2px(float dp) {
        return dip2px((Context) null, dp);
    }

    /** dp to px with the system display metrics, rounded. */
    public static int dip2px(int dp) {
        return dip2px((float) dp);
    }

    /** dp to px without rounding. */
    public static float dip2pxf(float dp, Context context) {
        return dp * metrics(context).density;
    }

    /** sp to px with the system display metrics, rounded. */
    public static int sp2px(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(null)) + 0.5f);
    }

    /** px to dp, rounded. */
    public static int pxToDip(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    /** px to dp, rounded. */
    public static int pxToDip(float px, Context context) {
        return pxToDip(context, px);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** Puts the screen width and height (px) into {@code out}. */
    public static void getScreenSize(Context context, Point out) {
        DisplayMetrics dm = metrics(context);
        out.set(dm.widthPixels, dm.heightPixels);
    }

    /** Height of the status bar from the system dimension, 0 when the system has none. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
