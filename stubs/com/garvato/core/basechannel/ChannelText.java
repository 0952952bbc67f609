package com.garvato.core.basechannel;

/**
 * Stand-in for the host app's public-chat text of a channel: who said it, in which channel, and
 * the text.
 */
public class ChannelText {
    public long uid;
    public long sid;
    public String nickname;
    public String text;
}
