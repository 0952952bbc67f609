package com.yy.mobile.ui.noble;

import com.garvato.core.channel.ChannelMessage;

/**
 * A noble's shout: shown as the noble shouting animation rather than in the scrolling marquee,
 * for {@link #getTime()} ms.
 */
public class NobleChatMessage extends ChannelMessage {
    /** How long a shout is shown when the message gives no time, in ms. */
    public static final int DEFAULT_TIME = 5000;

    /** What the noble shouts. */
    public String msg;
    /** The custom view the shout is drawn with, empty for the default one. */
    public String customView;
    /** Parameters of the custom view. */
    public String customParams;
    /** How long the shout is shown, in ms; 0 or less for the default. */
    public int time;

    public int getTime() {
        // A time of 0 or -1 gives 5000, and 1200 gives 1200. The field itself keeps the raw value.
        return time > 0 ? time : DEFAULT_TIME;
    }
}
