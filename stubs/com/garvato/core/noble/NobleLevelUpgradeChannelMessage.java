package com.garvato.core.noble;

/**
 * Stand-in for the host app's NobleLevelUpgradeChannelMessage.
 */
public class NobleLevelUpgradeChannelMessage extends com.garvato.core.channel.ChannelMessage {
}
