package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's InviteLianMaiEvent. */
public class InviteLianMaiEvent {
    private final long inviterUid;
    private final int inviteType;
    private final int inviteFrom;
    private final String inviteSource;

    public InviteLianMaiEvent(long inviterUid, int inviteType, int inviteFrom, String inviteSource) {
        this.inviterUid = inviterUid;
        this.inviteType = inviteType;
        this.inviteFrom = inviteFrom;
        this.inviteSource = inviteSource;
    }

    public long getInviterUid() {
        return inviterUid;
    }

    public int getInviteType() {
        return inviteType;
    }

    public int getInviteFrom() {
        return inviteFrom;
    }

    public String getInviteSource() {
        return inviteSource;
    }
}
