/*
 * Wraps one Bitmap as an event, keeping the reference exactly as given, with no copy and no null
 * check.
 */
package com.duowan.mobile.entlive.events;

import android.graphics.Bitmap;

/**
 * Hands the bitmap of the authenticated-V badge.
 */
public class AuthVBitmapEvent {
    public final Bitmap bitmap;

    public AuthVBitmapEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return "AuthVBitmapEvent{bitmap=" + bitmap + "}";
    }
}
