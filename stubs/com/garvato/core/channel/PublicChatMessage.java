package com.garvato.core.channel;

/**
 * Stand-in for the host app's PublicChatMessage.
 */
public class PublicChatMessage extends ChannelMessage {
}
