package com.yy.mobile.util;

import android.graphics.Bitmap;

/**
 * Stand-in for the host app's bitmap resizer: scales a bitmap to a given size.
 */
public final class BitmapResizer {

    private BitmapResizer() {
    }

    /**
     * A copy of the bitmap scaled to width x height (filtered); null for a null bitmap, the bitmap
     * itself when it already has that size or the size is not positive.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        if (width <= 0 || height <= 0 || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * A copy of the bitmap scaled by {@code factor} in both directions (at least 1 x 1); null for a
     * null bitmap or a factor that is not positive.
     */
    public static Bitmap scale(Bitmap bitmap, float factor) {
        if (bitmap == null || factor <= 0f) {
            return null;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * factor));
        int height = Math.max(1, Math.round(bitmap.getHeight() * factor));
        return resizeBitmap(bitmap, width, height);
    }
}
