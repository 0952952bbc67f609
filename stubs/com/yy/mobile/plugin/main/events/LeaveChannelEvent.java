package com.yy.mobile.plugin.main.events;

import com.garvato.core.channel.ChannelInfo;

/** Stand-in for the host app's LeaveChannelEvent. */
public class LeaveChannelEvent {
    private final ChannelInfo channelInfo;
    private final long sid;
    private final boolean switch_;
    private final int reason;

    public LeaveChannelEvent(ChannelInfo channelInfo, long sid, boolean switch_, int reason) {
        this.channelInfo = channelInfo;
        this.sid = sid;
        this.switch_ = switch_;
        this.reason = reason;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public long getSid() {
        return sid;
    }

    public boolean isSwitch() {
        return switch_;
    }

    public int getReason() {
        return reason;
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void markHandled() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void prepareLeave() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void markConsumed() {
    }
}
