package com.yy.mobile.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.yy.mobile.config.AppConfig;

/**
 * Stand-in for the host image loader's drawable factory: a drawable resource decoded and scaled
 * to a given size.
 */
public final class DrawableFactory {

    private DrawableFactory() {
    }

    /** The resource {@code resId} as a {@code width} x {@code height} px bitmap drawable; null when it can't be decoded. */
    public static BitmapDrawable createDrawable(int width, int height, int resId) {
        Context context = AppConfig.getInstance().getAppContext();
        if (context == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            return null;
        }
        if (width > 0 && height > 0 && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return drawable;
    }
}
