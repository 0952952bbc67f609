package com.yy.mobile.plugin.main.events;

import com.garvato.core.truelove.TrueLoveInfo;
import java.util.ArrayList;

/** Stand-in for the host app's TreasureGroupUserInfoEvent. */
public class TreasureGroupUserInfoEvent {
    private final long uid;
    private final long groupId;
    private final ArrayList<TrueLoveInfo.TreasureGroupMember> members;

    public TreasureGroupUserInfoEvent(
            long uid,
            long groupId,
            ArrayList<TrueLoveInfo.TreasureGroupMember> members) {
        this.uid = uid;
        this.groupId = groupId;
        this.members = members;
    }

    public long getUid() {
        return uid;
    }

    public long getGroupId() {
        return groupId;
    }

    public ArrayList<TrueLoveInfo.TreasureGroupMember> getMembers() {
        return members;
    }
}
