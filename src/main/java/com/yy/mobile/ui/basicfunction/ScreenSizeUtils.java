/*
 * Works out the pixel size a full-screen video view should use, and the real display width.
 * getFullScreenSize prefers the measured root view and falls back to display metrics when the view
 * reports zero. getRealScreenWidth asks the display for its real metrics through reflection and
 * falls back to the ordinary screen width if any step fails.
 */
package com.yy.mobile.ui.basicfunction;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSize;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.log.Logger;

import java.lang.reflect.Method;

/**
 * 显示相关Utils
 */
public class ScreenSizeUtils {

    private static final String TAG = "ScreenSizeUtils";

    /**
     * Returns an empty MediaVideoViewSize when either argument is null; otherwise it fills
     * videoHeight and screenWidth from one of two branches chosen by hasFullScreen.
     */
    public static MediaVideoViewSize getFullScreenSize(Activity context, boolean hasFullScreen, View rootView) {
        MediaVideoViewSize videoViewSize = new MediaVideoViewSize();
        if (rootView == null || context == null) {
            Logger.warn(TAG, "getFullScreenSize : rootView = " + rootView + ", context = " + context);
            return videoViewSize;
        }
        int layoutViewHeight, screenWidth;
        if (hasFullScreen) {
            screenWidth = rootView.getWidth();
            // A zero width means the root view has not been laid out yet, so the display width is
            // used instead.
            if (screenWidth == 0) {
                screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            }
            // In full-screen mode the height always comes from display metrics, never from the
            // root view.
            layoutViewHeight = context.getResources().getDisplayMetrics().heightPixels;

        } else {
            layoutViewHeight = rootView.getHeight();
            if (layoutViewHeight == 0) {
                int curScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
                int resourceId = 0;
                try {
                    // getIdentifier returns 0 when the resource is not found, which sends the next
                    // step to the fallback.
                    resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                } catch (Throwable throwable) {
                    Logger.error(TAG, throwable);
                }
                int statusBarHeight = resourceId > 0 ? context.getResources()
                        .getDimensionPixelSize(resourceId) : DensityUtil.dip2px(context, 25f);
                // For example, a display height of 1920px with a 75px status bar gives 1845px.
                layoutViewHeight = curScreenHeight - statusBarHeight;
            }
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }

        videoViewSize.videoHeight = layoutViewHeight;
        videoViewSize.screenWidth = screenWidth;

        Logger.info(TAG, "getFullScreenSize : layoutViewHeight = " + layoutViewHeight + ", screenWidth = " + screenWidth);
        return videoViewSize;
    }

    // 通过反射获取屏幕真实宽度，失败时退回普通屏幕宽度
    public static int getRealScreenWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            // getRealMetrics fills displayMetrics with the full display size, without subtracting
            // system decoration.
            method.invoke(display, displayMetrics);
            Logger.info(TAG, "curr window widthPixels = " + displayMetrics.widthPixels);
            return displayMetrics.widthPixels;
        } catch (Exception e) {
            Logger.warn(TAG, e.getLocalizedMessage());
            // Any failure in lookup or invocation lands here and returns the ordinary screen
            // width.
            return DensityUtil.getScreenWidth(activity);
        }
    }
}
