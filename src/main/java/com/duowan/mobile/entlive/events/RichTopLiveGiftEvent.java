/*
 * Holds a gift list for a top and sub channel id pair; the list is a raw List, so elements read as
 * Object, and it is stored by reference.
 */
package com.duowan.mobile.entlive.events;

import java.util.List;

/**
 * Carries the live rich top gift list of a channel.
 */
public class RichTopLiveGiftEvent {
    public final long topSid;
    public final long subSid;
    public final List giftList;

    public RichTopLiveGiftEvent(long topSid, long subSid, List giftList) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.giftList = giftList;
    }

    @Override
    public String toString() {
        return "RichTopLiveGiftEvent{topSid=" + topSid + ", subSid=" + subSid + ", giftList=" + giftList + "}";
    }
}
