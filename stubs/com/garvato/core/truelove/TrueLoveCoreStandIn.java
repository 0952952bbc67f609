package com.garvato.core.truelove;

/**
 * Stand-in implementation of the host app's TrueLoveCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class TrueLoveCoreStandIn implements TrueLoveCore {
    public final java.util.List<Object[]> queryAllTloveAnchorCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> queryAnchorRoomIdCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> queryIsTLOverDueCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> queryTreasureGroupRankCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> queryTreasureGroupUserInfoCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> queryTrueLoveInfoCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> queryTrueLoveStatusCalls = new java.util.ArrayList<>();
    private boolean treasureEntranceShownValue;
    private boolean upgradedValue;

    /** The anchors' rooms as the server answered them, by anchor uid. */
    private final java.util.Map<Long, Long> anchorRoomIds = new java.util.concurrent.ConcurrentHashMap<>();

    /** The room of anchor {@code a0} as last answered, or 0 when none came. */
    @Override
    public long getAnchorRoomId(long a0) {
        Long roomId = anchorRoomIds.get(a0);
        return roomId == null ? 0 : roomId;
    }

    /** The room of anchor {@code a0} as last answered, or 0 when none came. */
    @Override
    public long getCachedRoomId(long a0) {
        return getAnchorRoomId(a0);
    }

    /**
     * The server's answer to {@link #queryAnchorRoomId}: the room of anchor {@code anchorUid} is
     * kept and told on the host bus, as the host's core does. Nothing arrives unless the host (or a
     * test, as the server would) calls this.
     */
    public void deliverAnchorRoomId(long anchorUid, long roomId, java.util.Map<String, String> extendInfo,
            java.util.Map<String, String> channelParams) {
        anchorRoomIds.put(anchorUid, roomId);
        com.yy.mobile.EventCenter.getDefault().post(
                new com.yy.mobile.plugin.main.events.AnchorRoomIdQueryEvent(roomId, extendInfo, channelParams));
        com.yy.mobile.EventCenter.getDefault().post(
                new com.yy.mobile.plugin.main.events.AnchorRoomIdEvent(roomId, extendInfo));
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryAllTloveAnchor(long a0) {
        queryAllTloveAnchorCalls.add(new Object[]{a0});
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryAnchorRoomId(long a0) {
        queryAnchorRoomIdCalls.add(new Object[]{a0});
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryIsTLOverDue(long a0, long a1) {
        queryIsTLOverDueCalls.add(new Object[]{a0, a1});
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryTreasureGroupRank(long a0, int a1, int a2) {
        queryTreasureGroupRankCalls.add(new Object[]{a0, a1, a2});
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryTreasureGroupUserInfo(long a0, int a1, int a2) {
        queryTreasureGroupUserInfoCalls.add(new Object[]{a0, a1, a2});
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryTrueLoveInfo(long a0) {
        queryTrueLoveInfoCalls.add(new Object[]{a0});
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryTrueLoveInfo(java.util.ArrayList<com.yy.mobile.yyprotocol.core.Uint32> a0, int a1) {
        queryTrueLoveInfoCalls.add(new Object[]{a0, a1});
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryTrueLoveStatus(long a0, long a1) {
        queryTrueLoveStatusCalls.add(new Object[]{a0, a1});
    }

    @Override
    public void setTreasureEntranceShown(boolean a0) {
        treasureEntranceShownValue = a0;
    }

    @Override
    public void setUpgraded(boolean a0) {
        upgradedValue = a0;
    }
}
