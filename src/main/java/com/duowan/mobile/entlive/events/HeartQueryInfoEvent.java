/*
 * Wraps one ChannelHeartProtocol.InfoRes.InfoM record in a final field for subscribers.
 */
package com.duowan.mobile.entlive.events;

import com.garvato.core.channel.heart.ChannelHeartProtocol;

/**
 * Carries the queried heart info.
 */
public class HeartQueryInfoEvent {
    /**
     * Stored as passed; a null argument stays null.
     */
    public final ChannelHeartProtocol.InfoRes.InfoM info;

    public HeartQueryInfoEvent(ChannelHeartProtocol.InfoRes.InfoM info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "HeartQueryInfoEvent{info=" + info + "}";
    }
}
