/*
 * Holds a gift list for the top and sub channel ids given, each stored by reference in a public
 * final field.
 */
package com.duowan.mobile.entlive.events;

import java.util.List;

/**
 * Carries the rich top gift list of a channel.
 */
public class RichTopGiftQueryEvent {
    public final long topSid;
    public final long subSid;
    /**
     * Raw List, so elements come out as Object and readers must cast them.
     */
    public final List giftList;

    public RichTopGiftQueryEvent(long topSid, long subSid, List giftList) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.giftList = giftList;
    }

    @Override
    public String toString() {
        return "RichTopGiftQueryEvent{topSid=" + topSid + ", subSid=" + subSid + ", giftList=" + giftList
                + "}";
    }
}
