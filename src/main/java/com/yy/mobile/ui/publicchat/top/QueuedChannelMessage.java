/*
 * Wraps a ChannelQueueItem in a ChannelMessage subtype; the constructor stores it in the public
 * queuedMessage field.
 */
package com.yy.mobile.ui.publicchat.top;

import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.messagequeue.ChannelQueueItem;

public class QueuedChannelMessage extends ChannelMessage{
    public QueuedChannelMessage(ChannelQueueItem queuedMessage) {
        this.queuedMessage = queuedMessage;
    }

    public ChannelQueueItem queuedMessage;
}
