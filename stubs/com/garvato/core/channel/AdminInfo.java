package com.garvato.core.channel;

/**
 * Stand-in for the host app's channel admin record: a user's channel role before and after a
 * role change (the host's role numbers, higher is more power).
 */
public class AdminInfo {

    public int role;
    public int preRole;

    public AdminInfo(int role, int preRole) {
        this.role = role;
        this.preRole = preRole;
    }

    @Override
    public String toString() {
        return "AdminInfo{role=" + role + ", preRole=" + preRole + "}";
    }
}
