package com.garvato.core.messagequeue;

/**
 * Stand-in for the host app's entry of a channel message queue: one item waiting for its turn to
 * be shown.
 */
public class ChannelQueueItem {
}
