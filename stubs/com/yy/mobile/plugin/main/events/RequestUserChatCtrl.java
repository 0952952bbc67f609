package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's RequestUserChatCtrl. */
public class RequestUserChatCtrl {
    private final long topSid;
    private final long subSid;
    private final long uid;
    private final boolean disableText;
    private final boolean disableVoice;

    public RequestUserChatCtrl(
            long topSid,
            long subSid,
            long uid,
            boolean disableText,
            boolean disableVoice) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.uid = uid;
        this.disableText = disableText;
        this.disableVoice = disableVoice;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getSubSid() {
        return subSid;
    }

    public long getUid() {
        return uid;
    }

    public boolean isDisableText() {
        return disableText;
    }

    public boolean isDisableVoice() {
        return disableVoice;
    }
}
