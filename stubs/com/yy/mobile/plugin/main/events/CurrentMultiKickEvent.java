package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's CurrentMultiKickEvent. */
public class CurrentMultiKickEvent {
    private final Kick kick;
    private final int reason;

    public CurrentMultiKickEvent(Kick kick, int reason) {
        this.kick = kick;
        this.reason = reason;
    }

    public Kick getKick() {
        return kick;
    }

    public int getReason() {
        return reason;
    }


    /** The multi-kick notice: the channel the user is asked to leave for another login. */
    public static class Kick {
        public final long sid;

        public Kick(long sid) {
            this.sid = sid;
        }
    }
}
