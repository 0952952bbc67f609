package com.garvato.liveapi.message;

import com.garvato.core.channel.ChannelMessage;

/**
 * Stand-in for the host app's highlighted public chat message (drawn on a highlight background
 * in the chat list).
 */
public class HighlightedMessage extends ChannelMessage {
}
