/*
 * Same fields as the plain rich top event, two long channel ids and a list of rich top items in
 * public final fields, so receivers tell the two apart only by class.
 */
package com.duowan.mobile.entlive.events;

import java.util.List;

import com.yy.mobile.ui.richtop.core.RichTopItem;

/**
 * Carries the live rich top list of a channel.
 */
public class RichTopLiveEvent {
    public final long topSid;
    public final long subSid;
    public final List<RichTopItem> richTopList;

    public RichTopLiveEvent(long topSid, long subSid, List<RichTopItem> richTopList) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.richTopList = richTopList;
    }

    @Override
    public String toString() {
        return "RichTopLiveEvent{topSid=" + topSid + ", subSid=" + subSid + ", richTopList=" + richTopList
                + "}";
    }
}
