package com.garvato.core.truelove;

/**
 * Stand-in for the host app's TrueLoveMessage.
 */
public class TrueLoveMessage extends com.garvato.core.channel.ChannelMessage {
}
