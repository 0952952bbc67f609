package com.garvato.core.channel;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the host app's channel description (top and sub channel, mode, type).
 */
public class ChannelInfo implements Serializable {

    /** How the microphone is handed out in a channel. */
    public enum ChannelMode {
        Free_Mode,
        ADMIN_Mode,
        MicQueue_Mode
    }

    /** Kind of channel. */
    public enum ChannelType {
        NULL_TYPE,
        FRIEND
    }

    public long topSid;
    public long subSid;
    /** The top channel's short (display) id. */
    public long topASid;
    public String channelName;
    public String channelLogo;
    public String templateid;
    public ChannelMode channelMode = ChannelMode.Free_Mode;
    public ChannelType channelType = ChannelType.NULL_TYPE;
    public boolean hasPassWord;
    public boolean isGuestLimited;
    /** True when the admins forbid guests to send links (applies while isGuestLimited). */
    public boolean forbidGuestSendUrl;
    /** True when the admins forbid members (and guests) to send links (applies while isGuestLimited). */
    public boolean forbidMemberSendUrl;
    public boolean forbidGuestVoice;
    public boolean disableAllText;
    /** True when the admins have disabled the mic queue. */
    public boolean isDisableMic;
    /** True when the admins control who speaks (control-mic mode). */
    public boolean isControlMic;
    /** In a guest-limited channel: whether guests may join the mic queue. */
    public boolean guestJoinMaixu;
    public int onlineCount;
    /** In a guest-limited channel: minutes a guest must wait after joining before chatting. */
    public int guestWaitingTime;
    /** Server time (seconds) when the user entered the channel; 0 when unknown. */
    public long enterChannelTime;
    /** In a guest-limited channel: the longest chat text a guest may send. */
    public int guestMaxLength;
    public List<ChannelInfo> subChannelList;
    /** Order type of the channel, as the server gives it (0 when unknown). */
    public int orderType;

    public int channelOrderType() {
        return orderType;
    }
}
