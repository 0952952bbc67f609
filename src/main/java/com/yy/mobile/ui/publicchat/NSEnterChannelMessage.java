package com.yy.mobile.ui.publicchat;

/**
 * The enter message of a noble or other special user, drawn on its own highlighted row; its
 * nickname is tappable only for the user himself.
 */
public class NSEnterChannelMessage extends EnterChannelMessage {

    public NSEnterChannelMessage() {
    }

    /**
     * Same text and type as a plain enter message; only the class differs.
     */
    public NSEnterChannelMessage(long uid, String nickname) {
        super(uid, nickname);
    }
}
