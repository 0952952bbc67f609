package com.garvato.core.channel.heart;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in implementation of the host app's HeartCore: records the requests it is asked to
 * send. The server's answers reach the plug-in only when the host (or a test) posts them.
 */
public class HeartCoreStandIn implements HeartCore {
    public final List<Object[]> requestHeartInfoCalls = new ArrayList<>();
    public final List<Object[]> sendHeartCalls = new ArrayList<>();
    public final List<Object[]> sendHeartbeatCalls = new ArrayList<>();

    @Override
    public void requestHeartInfo(long anchorUid) {
        requestHeartInfoCalls.add(new Object[]{anchorUid});
    }

    @Override
    public void sendHeart(long anchorUid, long uid, int count, Map<String, String> extend) {
        sendHeartCalls.add(new Object[]{anchorUid, uid, count, extend});
    }

    @Override
    public void sendHeartbeat(long userCount) {
        sendHeartbeatCalls.add(new Object[]{userCount});
    }
}
