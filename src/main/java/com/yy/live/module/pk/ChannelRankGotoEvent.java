package com.yy.live.module.pk;

/**
 * Posted by the link {@code slideaction/channelrank}: asks the room to open the channel ranking.
 */
public class ChannelRankGotoEvent {
}
