package com.garvato.core.channel;

/**
 * Stand-in for the host app's channel join state.
 */
public enum ChannelState {
    No_Channel,
    In_Channel
}
