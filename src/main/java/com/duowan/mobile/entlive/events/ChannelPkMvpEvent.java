package com.duowan.mobile.entlive.events;

/**
 * Carries the PK MVP marquee (anchor name and time) for the public chat.
 */
public class ChannelPkMvpEvent {
    public final String pkMvpMarqueeAnchorName;
    public final int pkMvpMarqueeTime;

    /**
     * The int time is passed through without range checks; a null name prints as "null" in
     * toString.
     */
    public ChannelPkMvpEvent(String pkMvpMarqueeAnchorName, int pkMvpMarqueeTime) {
        this.pkMvpMarqueeAnchorName = pkMvpMarqueeAnchorName;
        this.pkMvpMarqueeTime = pkMvpMarqueeTime;
    }

    @Override
    public String toString() {
        return "ChannelPkMvpEvent{pkMvpMarqueeAnchorName=" + pkMvpMarqueeAnchorName
                + ", pkMvpMarqueeTime=" + pkMvpMarqueeTime + "}";
    }
}
