package com.yy.mobile.plugin.main.events;

import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import java.util.List;

/** Stand-in for the host app's ChannelCurrentLoginRolesEvent. */
public class ChannelCurrentLoginRolesEvent {
    private final long topSid;
    private final long userId;
    private final long ownerUid;
    private final long adminId;
    private final int role;
    private final List<Integer> roles;
    private final ChannelLoginUserPowerInfo powerInfo;

    public ChannelCurrentLoginRolesEvent(
            long topSid,
            long userId,
            long ownerUid,
            long adminId,
            int role,
            List<Integer> roles,
            ChannelLoginUserPowerInfo powerInfo) {
        this.topSid = topSid;
        this.userId = userId;
        this.ownerUid = ownerUid;
        this.adminId = adminId;
        this.role = role;
        this.roles = roles;
        this.powerInfo = powerInfo;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getUserId() {
        return userId;
    }

    public long getOwnerUid() {
        return ownerUid;
    }

    public long getAdminId() {
        return adminId;
    }

    public int getRole() {
        return role;
    }

    public List<Integer> getRoles() {
        return roles;
    }

    public ChannelLoginUserPowerInfo getPowerInfo() {
        return powerInfo;
    }
}
