package com.yy.mobile.ui.nobleSeat.core;

/**
 * A short tip for the channel's public chat area (for example the prompt to be the first to send
 * the anchor a gift), shown for {@code duration} milliseconds; posted on the plug-in bus.
 */
public class ChannelTipMessage {
    public CharSequence text;
    /**
     * Milliseconds. Left unset, it is 0 and text is null.
     */
    public long duration;

    @Override
    public String toString() {
        return "ChannelTipMessage{text=" + text + ", duration=" + duration + "}";
    }
}
