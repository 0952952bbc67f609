package com.garvato.core.noble;

/**
 * Stand-in for the host app's NobleTalkChannelMessage.
 */
public class NobleTalkChannelMessage extends com.garvato.core.channel.ChannelMessage {

}
