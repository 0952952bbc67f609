/*
 * Official info and official status are kept in concurrent collections and filled only by the set
 * methods. Request methods only append their arguments to public lists.
 */
package com.garvato.core.channelofficialInfo;

/**
 * Stand-in implementation of the host app's OfficialChannelCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class OfficialChannelCoreStandIn implements OfficialChannelCore {
    public final java.util.List<Object[]> requestAnchorListCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> requestFollowCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> requestProgramPreListCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> requestReserveStatesCalls = new java.util.ArrayList<>();
    private int expandedPositionValue;

    @Override
    public int getExpandedPosition() {
        return expandedPositionValue;
    }

    /** The official info of top channel {@code topSid} as the host set it, or null. */
    @Override
    public Object getOfficialChannelInfo(long topSid) {
        // This reads the same map as getOfficialInfo, so both calls always give the same entry or
        // null.
        return officialInfos.get(topSid);
    }

    private final java.util.Map<Long, OfficialInfo> officialInfos = new java.util.concurrent.ConcurrentHashMap<>();

    @Override
    public OfficialInfo getOfficialInfo(long topSid) {
        return officialInfos.get(topSid);
    }

    /** The host's side: the official info of a top channel (null removes it). */
    public void setOfficialInfo(long topSid, OfficialInfo info) {
        // Setting null removes the entry, because a concurrent map does not accept null values.
        if (info == null) {
            officialInfos.remove(topSid);
        } else {
            officialInfos.put(topSid, info);
        }
    }

    private final java.util.Set<Long> officialChannels = new java.util.concurrent.CopyOnWriteArraySet<>();

    /** The host's side: marks a top channel as official (or not). */
    public void setOfficialChannel(long topSid, boolean official) {
        if (official) {
            officialChannels.add(topSid);
        } else {
            officialChannels.remove(topSid);
        }
    }

    @Override
    public boolean isOfficialChannel(long topSid) {
        return officialChannels.contains(topSid);
    }

    /** Records the call; the host does the work. */
    @Override
    public void requestAnchorList(long topSid, long subSid) {
        requestAnchorListCalls.add(new Object[]{topSid, subSid});
    }

    /** Records the call; the host does the work. */
    @Override
    public void requestFollow(int eventId, com.yy.mobile.yyprotocol.core.Uint32 op) {
        requestFollowCalls.add(new Object[]{eventId, op});
    }

    /** Records the call; the host does the work. */
    @Override
    public void requestProgramPreList() {
        requestProgramPreListCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void requestReserveStates(java.util.List<Integer> eventIds) {
        requestReserveStatesCalls.add(new Object[]{eventIds});
    }

    @Override
    public void setExpandedPosition(int expandedPosition) {
        expandedPositionValue = expandedPosition;
    }
}
