package com.garvato.core.messagequeue;

/**
 * Stand-in for the host app's entry of a channel message queue: one item waiting for its turn to
 * be shown.
 */
public class ChannelQueueItem {

    private final Object item;

    /**
     * @param item what waits in the queue (for example a {@link BroadcastItem})
     */
    public ChannelQueueItem(Object item) {
        this.item = item;
    }

    /**
     * @return what waits in the queue
     */
    public Object getItem() {
        return item;
    }
}
