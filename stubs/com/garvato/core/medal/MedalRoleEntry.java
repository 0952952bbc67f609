package com.garvato.core.medal;

/**
 * Stand-in for the host app's MedalRoleEntry: the channel-role medal of a chat message's sender.
 */
public class MedalRoleEntry extends MedalBaseEntry {
    private final long uid;

    public MedalRoleEntry(String note, long uid) {
        super(TYPE_ROLE, note);
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }
}
