package com.garvato.core.noble;

import com.garvato.core.channel.ChannelMessage;

/**
 * Stand-in for the host app's chat message of a noble user.
 */
public class NobleChannelMessage extends ChannelMessage {
}
