package com.duowan.mobile.entlive.events;

import com.garvato.core.anchorlunmaiauth.AnchorLunMaiAuthInfo;

/**
 * Tells the mic order component the anchor's auth for taking turns on the mic.
 */
public class AnchorLunMaiAuthEvent {
    public final AnchorLunMaiAuthInfo authInfo;

    /**
     * The auth info is stored by reference, so every subscriber reads the same object.
     */
    public AnchorLunMaiAuthEvent(AnchorLunMaiAuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    @Override
    public String toString() {
        return "AnchorLunMaiAuthEvent{authInfo=" + authInfo + "}";
    }
}
