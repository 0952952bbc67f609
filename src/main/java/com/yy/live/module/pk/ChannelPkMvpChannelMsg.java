package com.yy.live.module.pk;

import com.garvato.core.channel.ChannelMessage;

/**
 * The PK MVP's seat-grab notice (its nickname is the MVP anchor's), shown as a danmu line in
 * landscape where the marquee is hidden.
 */
public class ChannelPkMvpChannelMsg extends ChannelMessage {
}
