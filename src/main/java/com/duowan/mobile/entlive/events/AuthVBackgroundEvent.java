package com.duowan.mobile.entlive.events;

import android.graphics.drawable.Drawable;

/**
 * Hands the background drawable of the authenticated-V badge.
 */
public class AuthVBackgroundEvent {
    public final Drawable drawable;

    /**
     * Subscribers share this Drawable instance, so state changes on it affect them all.
     */
    public AuthVBackgroundEvent(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public String toString() {
        return "AuthVBackgroundEvent{drawable=" + drawable + "}";
    }
}
