package com.garvato.core.flower;

import com.garvato.core.channel.ChannelMessage;

/**
 * Stand-in for the host app's channel message that a user sent a free flower.
 */
public class FlowerChinneMessage extends ChannelMessage {

    /** Whether the sender is a true-love fan of the anchor (the flower is then a rose). */
    public boolean isTrueLoveLv;
}
