package com.garvato.core.truelove;

/**
 * Stand-in for the host app's TrueLoveCore.
 */
public interface TrueLoveCore {

    long getAnchorRoomId(long a0);

    long getCachedRoomId(long a0);

    void queryAllTloveAnchor(long a0);

    void queryAnchorRoomId(long a0);

    void queryIsTLOverDue(long a0, long a1);

    void queryTreasureGroupRank(long a0, int a1, int a2);

    void queryTreasureGroupUserInfo(long a0, int a1, int a2);

    void queryTrueLoveInfo(long a0);

    void queryTrueLoveInfo(java.util.ArrayList<com.yy.mobile.yyprotocol.core.Uint32> a0, int a1);

    void queryTrueLoveStatus(long a0, long a1);

    void setTreasureEntranceShown(boolean a0);

    void setUpgraded(boolean a0);
}
