package com.yy.mobile.imageloader.transform;

import android.graphics.Bitmap;

/**
 * Stand-in for the host image loader's bitmap transformation: turns a loaded bitmap into the one
 * that is shown.
 */
public interface ImageTransform {

    Bitmap transform(Bitmap source);
}
