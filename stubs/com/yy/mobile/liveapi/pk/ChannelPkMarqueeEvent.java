package com.yy.mobile.liveapi.pk;

/**
 * Stand-in for the host app's event that a channel PK marquee line came from the server.
 */
public class ChannelPkMarqueeEvent {

    /** The line to show. */
    public final String text;

    public ChannelPkMarqueeEvent(String text) {
        this.text = text;
    }
}
