package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's DisableVoiceEvent. */
public class DisableVoiceEvent {
    private final long topSid;
    private final long subSid;
    private final long uid;
    private final boolean disableVoice;

    public DisableVoiceEvent(long topSid, long subSid, long uid, boolean disableVoice) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.uid = uid;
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

    public boolean isDisableVoice() {
        return disableVoice;
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void prepare() {
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void apply() {
    }
}
