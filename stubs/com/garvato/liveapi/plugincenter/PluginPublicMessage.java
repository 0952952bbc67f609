package com.garvato.liveapi.plugincenter;

/**
 * Stand-in for the host app's PluginPublicMessage.
 */
public class PluginPublicMessage extends com.garvato.core.channel.ChannelMessage {

}
