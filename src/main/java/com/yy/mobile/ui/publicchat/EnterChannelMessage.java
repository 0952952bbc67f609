package com.yy.mobile.ui.publicchat;

import com.garvato.core.channel.ChannelMessage;

/**
 * A user came into the channel; shown in the public chat (merged with the other arrivals of the
 * moment) unless the user turned enter messages off.
 */
public class EnterChannelMessage extends ChannelMessage {

    public EnterChannelMessage() {
        channelMessageType = ChannelMsgType.NOTICE_MESSAGE_TYPE;
    }

    public EnterChannelMessage(long uid, String nickname) {
        this();
        this.uid = uid;
        this.nickname = nickname;
        // The nickname is not part of this text; MergeChannelMessage puts the nicknames before the
        // same phrase.
        this.text = "进入直播间";
    }
}
