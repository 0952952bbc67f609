package com.garvato.core.channel;

/**
 * Stand-in for the host app's NoticeMessage.
 */
public class NoticeMessage extends ChannelMessage {
}
