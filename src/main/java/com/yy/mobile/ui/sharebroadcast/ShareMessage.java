package com.yy.mobile.ui.sharebroadcast;

import com.garvato.core.channel.ChannelMessage;

/**
 * A user shared the live room; shown in the public chat unless the user turned share messages off.
 */
public class ShareMessage extends ChannelMessage {

    public ShareMessage() {
        // This type tag alone marks a channel message as a share message.
        channelMessageType = ChannelMsgType.SHARE_MESSAGE_TYPE;
    }
}
