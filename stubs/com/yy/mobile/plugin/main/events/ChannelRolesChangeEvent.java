package com.yy.mobile.plugin.main.events;

import com.garvato.core.channel.AdminInfo;

/** Stand-in for the host app's ChannelRolesChangeEvent. */
public class ChannelRolesChangeEvent {
    private final long uid;
    private final long ownerUid;
    private final long adminUid;
    private final AdminInfo adminInfo;
    private final boolean up;

    public ChannelRolesChangeEvent(long uid, long ownerUid, long adminUid, AdminInfo adminInfo, boolean up) {
        this.uid = uid;
        this.ownerUid = ownerUid;
        this.adminUid = adminUid;
        this.adminInfo = adminInfo;
        this.up = up;
    }

    public long getUid() {
        return uid;
    }

    public long getOwnerUid() {
        return ownerUid;
    }

    public long getAdminUid() {
        return adminUid;
    }

    public AdminInfo getAdminInfo() {
        return adminInfo;
    }

    public boolean isUp() {
        return up;
    }
}
