package com.yy.mobile.ui.swivelChair;

import com.garvato.core.channel.ChannelMessage;

/**
 * A swivel-chair (turn chair) notice appended to the channel's chat and danmu; its text is the
 * notice.
 */
public class TurnChairMessage extends ChannelMessage {

    /**
     * Only the text goes into the string; the other fields of the message are left out.
     */
    @Override
    public String toString() {
        return "TurnChairMessage{text=" + text + "}";
    }
}
