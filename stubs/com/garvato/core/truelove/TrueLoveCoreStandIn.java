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

    /** The room of anchor {@code anchorUid} as last answered, or 0 when none came. */
    @Override
    public long getAnchorRoomId(long anchorUid) {
        Long roomId = anchorRoomIds.get(anchorUid);
        return roomId == null ? 0 : roomId;
    }

    /** The room of anchor {@code anchorUid} as last answered, or 0 when none came. */
    @Override
    public long getCachedRoomId(long anchorUid) {
        return getAnchorRoomId(anchorUid);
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
    public void queryAllTloveAnchor(long uid) {
        queryAllTloveAnchorCalls.add(new Object[]{uid});
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryAnchorRoomId(long anchorUid) {
        queryAnchorRoomIdCalls.add(new Object[]{anchorUid});
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryIsTLOverDue(long a0, long a1) {
        queryIsTLOverDueCalls.add(new Object[]{a0, a1});
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryTreasureGroupRank(long anchorId, int offset, int size) {
        queryTreasureGroupRankCalls.add(new Object[]{anchorId, offset, size});
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryTreasureGroupUserInfo(long groupId, int start, int count) {
        queryTreasureGroupUserInfoCalls.add(new Object[]{groupId, start, count});
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryTrueLoveInfo(long uid) {
        queryTrueLoveInfoCalls.add(new Object[]{uid});
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryTrueLoveInfo(java.util.ArrayList<com.yy.mobile.yyprotocol.core.Uint32> uids, int a1) {
        queryTrueLoveInfoCalls.add(new Object[]{uids, a1});
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryTrueLoveStatus(long uid, long anchorUid) {
        queryTrueLoveStatusCalls.add(new Object[]{uid, anchorUid});
    }

    @Override
    public void setTreasureEntranceShown(boolean treasureEntranceShown) {
        treasureEntranceShownValue = treasureEntranceShown;
    }

    @Override
    public void setUpgraded(boolean upgraded) {
        upgradedValue = upgraded;
    }
}
