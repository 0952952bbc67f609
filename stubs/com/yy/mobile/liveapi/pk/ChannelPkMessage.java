package com.yy.mobile.liveapi.pk;

import com.garvato.core.channel.ChannelMessage;

/**
 * Stand-in for the host app's public chat message about a channel PK (drawn on its own
 * background in the chat list).
 */
public class ChannelPkMessage extends ChannelMessage {
}
