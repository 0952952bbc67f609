/*
 * Channel message type that adds nothing to ChannelMessage beyond an empty constructor and a copy
 * constructor.
 */
package com.yy.live.module.weekstar.message;

import com.garvato.core.channel.ChannelMessage;

public class WeekStarChannelMessage extends ChannelMessage {

    public WeekStarChannelMessage() {

    }

    public WeekStarChannelMessage(WeekStarChannelMessage that) {
        super(that);
    }
}
