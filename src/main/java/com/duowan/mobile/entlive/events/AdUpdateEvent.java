package com.duowan.mobile.entlive.events;

import com.garvato.core.advertisement.Advertisement;

/**
 * Carries the advertisement to show in the rich-top / program info area.
 */
public class AdUpdateEvent {
    public final Advertisement advertisement;

    /**
     * The advertisement is stored without a null check, so a null one can reach subscribers.
     */
    public AdUpdateEvent(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    @Override
    public String toString() {
        return "AdUpdateEvent{advertisement=" + advertisement + "}";
    }
}
