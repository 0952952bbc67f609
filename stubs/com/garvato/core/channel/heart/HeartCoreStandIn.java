package com.garvato.core.channel.heart;

/**
 * Stand-in implementation of the host app's HeartCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class HeartCoreStandIn implements HeartCore {
    public final java.util.List<Object[]> queryHeartInfoCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> sendHeartbeatCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    @Override
    public void queryHeartInfo(long a0) {
        queryHeartInfoCalls.add(new Object[]{a0});
    }

    /** Records the call; the host does the work. */
    @Override
    public void sendHeartbeat(long a0) {
        sendHeartbeatCalls.add(new Object[]{a0});
    }
}
