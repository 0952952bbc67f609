package com.garvato.core.cavalier;

/**
 * Stand-in for the host app's TaskMessage.
 */
public class TaskMessage extends com.garvato.core.channel.ChannelMessage {
}
