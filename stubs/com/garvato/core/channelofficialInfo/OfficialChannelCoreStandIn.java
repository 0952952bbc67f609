package com.garvato.core.channelofficialInfo;

/**
 * Stand-in implementation of the host app's OfficialChannelCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class OfficialChannelCoreStandIn implements OfficialChannelCore {
    public final java.util.List<Object[]> requestProgramPreListCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> requestReserveStatesCalls = new java.util.ArrayList<>();
    private int expandedPositionValue;

    @Override
    public int getExpandedPosition() {
        return expandedPositionValue;
    }

    @Override
    public Object getOfficialChannelInfo(long a0) {
        return null;
    }

    @Override
    public Object getOfficialInfo(long a0) {
        return null;
    }

    @Override
    public boolean isOfficialChannel(long a0) {
        return false;
    }

    /** Records the call; the host does the work. */
    @Override
    public void requestProgramPreList() {
        requestProgramPreListCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void requestReserveStates(java.util.List<Integer> a0) {
        requestReserveStatesCalls.add(new Object[]{a0});
    }

    @Override
    public void setExpandedPosition(int a0) {
        expandedPositionValue = a0;
    }
}
