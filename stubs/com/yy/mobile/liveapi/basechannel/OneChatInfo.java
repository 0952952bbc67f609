package com.yy.mobile.liveapi.basechannel;

/**
 * Stand-in for the host app's note that a private (one-to-one) chat message arrived in the current
 * channel: who sent it to whom, and the text.
 */
public class OneChatInfo {

    public long fromUid;
    public String fromNickname = "";
    public long toUid;
    public String text = "";

    @Override
    public String toString() {
        return "OneChatInfo{fromUid=" + fromUid + ", toUid=" + toUid + "}";
    }
}
