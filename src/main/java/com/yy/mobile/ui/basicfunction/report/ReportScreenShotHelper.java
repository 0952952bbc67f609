/*
 * Builds a report screenshot of a live template screen. It layers video snapshots from the media
 * core under a capture of the activity's decor view. getLiveTemplateBitmap is the entry point: for
 * a LiveTemplateActivity it stores the template id in the static currentTemplateId and hands off
 * to getLandscapeSingleVideoBitmap. That method picks either the grid layout in
 * getMultiLiveVideoBitmap or a one- or two-stream layout drawn by drawFirstRect and
 * drawSecondBitmap. Every layout draws the video frames first and the window capture last, so the
 * UI sits on top. getTopOffset reads currentTemplateId, so the id must be set before any drawing.
 */
package com.yy.mobile.ui.basicfunction.report;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.AudienceStreamManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.streamcompat.StreamCompatManager;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ui.ylink.LiveTemplateActivity;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;

public class ReportScreenShotHelper {
    private static final String LOG_TAG = "ReportScreenShot";
    /**
     * Written only in getLiveTemplateBitmap and kept between calls. A direct call to
     * getLandscapeSingleVideoBitmap therefore uses whatever id was stored last; if the template
     * core is absent, the previous id also stays.
     */
    private static String currentTemplateId = "";
    /**
     * Offsets that getTopOffset chooses by template id; callers pass them through
     * DensityUtil.dip2px before using them as pixel tops.
     */
    private static final int LANDSCAPE_TOP_OFFSET = 0;
    private static final int DEFAULT_TOP_OFFSET = 80;
    private static final int MIXTURE_TOP_OFFSET = 100;

    /**
     * True only when the media core exists and reports at least two video streams; with unmixed
     * streams this shrinks the first stream to the left half.
     */
    private static boolean hasMultipleStreams() {
        return CoreManager.getMediaCore() != null && CoreManager.getMediaCore().getVideoStreamCount() >= 2;
    }

    public static boolean isCaptureEnabled() {
        return false;
    }

    private static Bitmap createBitmapSafely(int width, int height, Bitmap.Config config) {
        // Negative sizes return null early. Zero sizes reach createBitmap, which throws
        // IllegalArgumentException; that is caught and logged, so the caller also sees null.
        if (width < 0 || height < 0) {
            return null;
        }

        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, config);
        } catch (IllegalArgumentException e) {
            Logger.error(LOG_TAG, "IllegalArgumentException +", e.toString());
        }
        return bitmap;
    }

    /**
     * A missing activity or missing resources counts as portrait, so drawFirstRect then uses the
     * three-quarter-width height rule.
     */
    private static boolean isLandscape(Activity activity) {
        if (activity == null) {
            return false;
        }

        if (activity.getResources() == null) {
            return false;
        }

        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }

        return false;
    }

    /**
     * crop the Bitmap starting at offset x and offset y, the bitmap to return is newWidth*newHeight.
     * If the area exceeds the bitmap on an axis, the whole bitmap is taken on that axis.
     *
     * @return cropped bitmap.
     */
    public static Bitmap cropBitmap(Bitmap oldBitmap, int x, int y, int newWidth, int newHeight) {
        // Each axis is checked on its own: if the window overruns the bitmap, it restarts at 0 and
        // spans the whole bitmap on that axis. For example, cropping a 1080x2200 cache to
        // 1080x2340 at (0,0) keeps x and the width, but y becomes 0 and the height 2200. Negative
        // offsets or sizes are not checked; createBitmap throws, and null is returned.
        if (oldBitmap == null) {
            return null;
        }

        if (x + newWidth > oldBitmap.getWidth()) {
            x = 0;
            newWidth = oldBitmap.getWidth();
        }

        if (y + newHeight > oldBitmap.getHeight()) {
            y = 0;
            newHeight = oldBitmap.getHeight();
        }

        Bitmap resizedBitmap = null;
        try {
            resizedBitmap = Bitmap.createBitmap(oldBitmap, x, y, newWidth, newHeight);
        } catch (IllegalArgumentException e) {
            Logger.error(LOG_TAG, "IllegalArgumentException +", e.toString());
        }
        return resizedBitmap;
    }

    /**
     * capture the current activity screen.
     *
     * @return screen bitmap.
     */
    private static Bitmap captureActivityBitmap(Activity activity) {
        Logger.info(LOG_TAG, "getSnapShotFromActivity");

        if (activity == null) {
            return null;
        }

        View view = activity.getWindow().getDecorView();
        if (view == null) {
            return null;
        }

        // The cache is built and then read. destroyDrawingCache runs both on the null path and
        // after cropping, so the crop is taken while the cache still exists.
        view.buildDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap drawCache = view.getDrawingCache();

        if (drawCache == null) {
            view.destroyDrawingCache();
            return null;
        }
        drawCache.setHasAlpha(true);

        // The display size sets the crop. Because cropBitmap falls back to the full cache on any
        // overrunning axis, the result is never larger than the cache.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        Bitmap bitmap = cropBitmap(drawCache, 0, 0, dm.widthPixels, dm.heightPixels);
        view.destroyDrawingCache();

        return bitmap;
    }

    // snapshot of the video stream at the given index
    private static Bitmap getSurfaceViewBitmap(int streamIndex) {
        // Null when there is no media core; each caller logs a null snapshot and stops or skips
        // that drawing.
        if (CoreManager.getMediaCore() != null) {
            return CoreManager.getMediaCore().getVideoSnapshot(streamIndex);
        }
        return null;
    }

    public static Bitmap getLiveTemplateBitmap(Activity activity) {
        if (activity == null) {
            return null;
        }

        // Only a LiveTemplateActivity is handled. Storing its template id here is what steers
        // getTopOffset and the grid branch.
        if (activity instanceof LiveTemplateActivity) {
            if (CoreManager.getTemplateCore() != null) {
                currentTemplateId = CoreManager.getTemplateCore().getTemplateId();
            }

            return getLandscapeSingleVideoBitmap(activity);
        }

        return null;
    }

    public static Bitmap getLandscapeSingleVideoBitmap(Activity activity) {
        Logger.info(LOG_TAG, "getEntLandscapeSingleVideoBitmap");

        if (activity == null) {
            return null;
        }

        // Both captures are taken before any check, so the no-stream shortcut below can return the
        // plain window capture even when no video snapshot exists.
        Bitmap surfaceViewBitmap = getSurfaceViewBitmap(0);
        Bitmap mainActivityBitmap = captureActivityBitmap(activity);

        // When the stream list is empty, the window capture alone is the screenshot.
        if (StreamCompatManager.getInstance().getVideoStreamListSize() == 0 && mainActivityBitmap != null) {
            Logger.warn(LOG_TAG, "current live room has no stream, mainActivityBitmap = " + mainActivityBitmap);
            return mainActivityBitmap;
        }

        if (surfaceViewBitmap == null || mainActivityBitmap == null) {
            Logger.error(LOG_TAG, "surfaceViewBitmap = " + surfaceViewBitmap + ", mainActivityBitmap = " + mainActivityBitmap);
            return null;
        }

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mainActivityBitmap.setHasAlpha(true);

        // A null mixture flag aborts the whole capture; drawFirstRect reads the flag again on its
        // own.
        Boolean isMixture  = AudienceStreamManager.getInstance().isMixture();
        if (isMixture == null) {
            Logger.error(LOG_TAG, "isMixture = null");
            return null;
        }

        // One template id takes the grid path. Every other id uses the layered layout below, on a
        // canvas the size of the display.
        if ("33554524".equals(currentTemplateId)) {
            return getMultiLiveVideoBitmap(activity, isMixture);
        } else {
            Bitmap bitmap = createBitmapSafely(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                Logger.error(LOG_TAG, "checkCreateBitmap bitmap = null");
                return null;
            }
            Canvas canvas = new Canvas(bitmap);

            // Source and destination are the same full-display rect, so the window capture is
            // copied 1:1 over the video frames already drawn.
            Rect dst_r = new Rect();
            dst_r.right = dm.widthPixels;
            dst_r.bottom = dm.heightPixels;

            drawFirstRect(activity, dm, canvas, surfaceViewBitmap);
            // The second stream is drawn only for two or more unmixed streams; drawFirstRect uses
            // the same test to leave the right half free.
            if (hasMultipleStreams() && !isMixture) {
                drawSecondBitmap(dm, canvas);
            }
            canvas.drawBitmap(mainActivityBitmap, dst_r, dst_r, null);

            return bitmap;
        }
    }

    private static void drawFirstRect(Activity activity, DisplayMetrics dm, Canvas canvas, Bitmap surfaceViewBitmap) {
        if (activity == null) {
            return;
        }

        boolean hasMultiStream = hasMultipleStreams();
        Boolean isMixture = AudienceStreamManager.getInstance().isMixture();
        if (isMixture == null) {
            Logger.error(LOG_TAG, "isMixture = null");
            return;
        }

        Logger.info(LOG_TAG, "drawFirstRect, isMixture = " + isMixture);
        boolean isLandscape = isLandscape(activity);
        Rect dst_r = new Rect();
        // The top is getTopOffset converted by DensityUtil.dip2px. In landscape the frame reaches
        // the display bottom. Otherwise its height is three quarters of the width, so 1080 px wide
        // gives 810 px below the top.
        dst_r.top = DensityUtil.dip2px(activity, getTopOffset(activity));
        dst_r.bottom = isLandscape ? dm.heightPixels : dst_r.top + (int) (((float)dm.widthPixels) * 3 / 4);

        if (hasMultiStream && !isMixture) {
            // Shifting right by one halves the width (1080 gives 540), leaving the right half for
            // drawSecondBitmap.
            dst_r.right = dm.widthPixels >> 1;
        } else {
            dst_r.right = dm.widthPixels;
        }
        // A null source rect scales the whole snapshot into dst_r.
        canvas.drawBitmap(surfaceViewBitmap, null, dst_r, null);
    }

    /**
     * The unchecked casts require a LiveTemplateActivity. A missing root or container class falls
     * back to the default offset. Otherwise one template id gives the landscape offset, another
     * the mixture offset, and any other id keeps the default.
     */
    private static int getTopOffset(final Activity activity) {
        int topOffset = DEFAULT_TOP_OFFSET;

        if (((LiveTemplateActivity)activity).getRoot() == null) {
            return DEFAULT_TOP_OFFSET;
        }

        if (((LiveTemplateActivity) activity).getRoot().getContainerClz() == null) {
            return DEFAULT_TOP_OFFSET;
        }

        switch (currentTemplateId) {
            case "33554521":
                topOffset = LANDSCAPE_TOP_OFFSET;
                break;

            case "33554524":
                topOffset = MIXTURE_TOP_OFFSET;
                break;
        }

        return topOffset;
    }

    private static void drawSecondBitmap(DisplayMetrics dm, Canvas canvas) {
        Bitmap secondBmp = getSurfaceViewBitmap(1);
        if (secondBmp == null) {
            Logger.error(LOG_TAG, "secondBitmap = null");
            return;
        }

        // The second stream fills the right half, from the canvas top to the display bottom, and
        // is drawn before the window capture so the UI still covers it.
        Rect dst_r = new Rect();
        dst_r.left = dm.widthPixels >> 1;
        dst_r.right = dm.widthPixels;
        dst_r.bottom = dm.heightPixels;

        canvas.drawBitmap(secondBmp, null, dst_r, null);
    }

    private static Bitmap getMultiLiveVideoBitmap(Activity activity, boolean isMixture) {
        Logger.info(LOG_TAG, "getMultiLiveVideoBitmap");

        if (activity == null) {
            return null;
        }

        Bitmap mainActivityBitmap = captureActivityBitmap(activity);
        Bitmap surfaceViewBitmap = getSurfaceViewBitmap(0);
        if (mainActivityBitmap == null || surfaceViewBitmap == null) {
            Logger.error(LOG_TAG, "mainActivityBitmap = " + mainActivityBitmap + " ," + "surfaceViewBitmap = " + surfaceViewBitmap);
            return null;
        }

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        mainActivityBitmap.setHasAlpha(true);
        Bitmap bitmap = createBitmapSafely(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            Logger.error(LOG_TAG, "checkCreateBitmap bitmap = null");
            return null;
        }

        Canvas canvas = new Canvas(bitmap);

        // With mixed streams the single snapshot is drawn as a square, as tall as the display is
        // wide, starting below the top offset.
        if (isMixture) {
            Rect dst_r = new Rect();
            dst_r.left = 0;
            dst_r.right = dm.widthPixels;
            dst_r.top = DensityUtil.dip2px(activity, getTopOffset(activity));
            dst_r.bottom = dst_r.top + dm.widthPixels;

            canvas.drawBitmap(surfaceViewBitmap, null, dst_r, null);
        } else {
            // Unmixed streams form a 3x3 grid of square tiles from stream indices 0 through 8, and
            // any missing snapshot fails the whole capture. With a width of 1080 each tile is 360
            // px, so index 4 sits in row 1, column 1, at left 360 and top offset plus 360.
            for (int i = 0; i <= 8; i++) {
                Bitmap surfaceViewBitmapLoop = getSurfaceViewBitmap(i);
                if (surfaceViewBitmapLoop == null) {
                    Logger.error(LOG_TAG, "surfaceViewBitmap = " + surfaceViewBitmapLoop);
                    return null;
                }

                Rect dst_r = new Rect();
                int margin = dm.widthPixels / 3;
                dst_r.top = DensityUtil.dip2px(activity, getTopOffset(activity)) + (i / 3) * margin;
                dst_r.left = (i % 3) * margin;
                dst_r.right = dst_r.left + margin;
                dst_r.bottom = dst_r.top + margin;
                canvas.drawBitmap(surfaceViewBitmapLoop, null, dst_r, null);
            }
        }

        // The window capture goes on last at full size, so the interface overlays the grid or the
        // square.
        Rect res_r = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
        canvas.drawBitmap(mainActivityBitmap, res_r, res_r, null);

        return bitmap;
    }
}
