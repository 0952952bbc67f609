package com.garvato.core.flower;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in implementation of the host app's FlowerCore: keeps the flower state the host sets and
 * records the requests; the answers reach the plug-in only as the server's events.
 */
public class FlowerCoreStandIn implements FlowerCore {
    private volatile FlowerInfo flowerInfo;
    public final List<Object[]> queryFlowerInfoCalls = new ArrayList<>();
    public final List<Object[]> queryFlowerStateCalls = new ArrayList<>();
    public final List<Object[]> sendFlowerCalls = new ArrayList<>();

    @Override
    public FlowerInfo getFlowerInfo() {
        return flowerInfo;
    }

    /** Sets the flower state (the host does it on the server's answer). */
    public void setFlowerInfo(FlowerInfo info) {
        flowerInfo = info;
    }

    @Override
    public synchronized void queryFlowerInfo() {
        queryFlowerInfoCalls.add(new Object[]{});
    }

    @Override
    public synchronized void queryFlowerState() {
        queryFlowerStateCalls.add(new Object[]{});
    }

    @Override
    public synchronized void sendFlower(long uid, int count) {
        sendFlowerCalls.add(new Object[]{uid, count});
    }
}
