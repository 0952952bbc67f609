/*
 * Wraps one IGiftServiceApi.GiftIconState value in a final field for subscribers to read directly.
 */
package com.duowan.mobile.entlive.events;

import com.yy.mobile.liveapi.gift.IGiftServiceApi;

/**
 * Carries the new state of the gift icon.
 */
public class GiftIconStateEvent {
    public final IGiftServiceApi.GiftIconState iconState;

    public GiftIconStateEvent(IGiftServiceApi.GiftIconState iconState) {
        this.iconState = iconState;
    }

    @Override
    public String toString() {
        return "GiftIconStateEvent{iconState=" + iconState + "}";
    }
}
