/*
 * Immutable event pairing a channel message with a PublicChatRevenueController priority; both
 * references are stored as given, with no null checks.
 */
package com.duowan.mobile.entlive.events;

import com.yy.mobile.ui.publicchat.PublicChatRevenueController;
import com.garvato.core.channel.ChannelMessage;

public final class ChannelMessagePriorityEvent {

    public final ChannelMessage channelMessage;
    public final PublicChatRevenueController.Priority priority;

    public ChannelMessagePriorityEvent(ChannelMessage channelMessage, PublicChatRevenueController.Priority priority) {
        this.channelMessage = channelMessage;
        this.priority = priority;
    }

}
