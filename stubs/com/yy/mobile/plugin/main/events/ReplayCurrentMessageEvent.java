package com.yy.mobile.plugin.main.events;

import com.garvato.core.channel.ChannelMessage;
import java.util.List;

/** Stand-in for the host app's ReplayCurrentMessageEvent. */
public class ReplayCurrentMessageEvent {
    private final List<ChannelMessage> messages;

    public ReplayCurrentMessageEvent(List<ChannelMessage> messages) {
        this.messages = messages;
    }

    public List<ChannelMessage> getMessages() {
        return messages;
    }
}
