package com.garvato.core.channel;

/**
 * Stand-in for the host app's notice that the current user was kicked off a channel: from which
 * sub-channel (-1 or 0 for the whole channel), the server's reason code and its text.
 */
public class CurrentChannelKickoffInfo {
    public final long toSubSid;
    public final int reasonCode;
    public final String reasonText;

    public CurrentChannelKickoffInfo(long toSubSid, int reasonCode, String reasonText) {
        this.toSubSid = toSubSid;
        this.reasonCode = reasonCode;
        this.reasonText = reasonText;
    }

    @Override
    public String toString() {
        return "CurrentChannelKickoffInfo{toSubSid=" + toSubSid + ", reasonCode=" + reasonCode
                + ", reasonText='" + reasonText + "'}";
    }
}
