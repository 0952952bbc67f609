package com.garvato.core.channel.revenue;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in implementation of the host app's RevenueActCore: keeps the attached act area and
 * records the requests it is asked to send.
 */
public class RevenueActCoreStandIn implements RevenueActCore {
    public final List<Object[]> requests = new ArrayList<>();
    public int clearActsCalls;
    public int clearTeamCompetCalls;
    private Object actArea;

    @Override
    public void attach(Object actArea) {
        this.actArea = actArea;
    }

    @Override
    public void detach() {
        actArea = null;
    }

    /** The act area attached now, or null. */
    public Object getActArea() {
        return actArea;
    }

    @Override
    public void clearActs() {
        clearActsCalls++;
    }

    @Override
    public void clearTeamCompet() {
        clearTeamCompetCalls++;
    }

    @Override
    public void requestCompetitionAct(long topSid, long subSid) {
        requests.add(new Object[]{"competition", topSid, subSid});
    }

    @Override
    public void requestChannelAct(long topSid, long subSid, int type) {
        requests.add(new Object[]{"channel", topSid, subSid, type});
    }

    @Override
    public void requestTeamCompetAct(long topSid, long subSid, boolean isLogin) {
        requests.add(new Object[]{"teamCompet", topSid, subSid, isLogin});
    }
}
