package com.garvato.core.truelove;

/**
 * Stand-in for the host app's TrueLoveCore.
 */
public interface TrueLoveCore {

    long getAnchorRoomId(long anchorUid);

    long getCachedRoomId(long anchorUid);

    void queryAllTloveAnchor(long uid);

    void queryAnchorRoomId(long anchorUid);

    void queryIsTLOverDue(long a0, long a1);

    void queryTreasureGroupRank(long anchorId, int offset, int size);

    void queryTreasureGroupUserInfo(long groupId, int start, int count);

    void queryTrueLoveInfo(long uid);

    void queryTrueLoveInfo(java.util.ArrayList<com.yy.mobile.yyprotocol.core.Uint32> uids, int a1);

    void queryTrueLoveStatus(long uid, long anchorUid);

    void setTreasureEntranceShown(boolean treasureEntranceShown);

    void setUpgraded(boolean upgraded);
}
