package com.garvato.core.channel;

/**
 * Stand-in for the host app's one-to-one (private) chat message in a channel: who sent it to
 * whom, and its text.
 */
public class ChannelOneChat0neMessage extends ChannelMessage {

    public long formUid;
    public String formNickname;
    public long toUid;
    public String toNickname;
}
