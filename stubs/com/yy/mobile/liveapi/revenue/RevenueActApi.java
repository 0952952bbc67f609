package com.yy.mobile.liveapi.revenue;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's API of revenue activities: the plug-in tells the host when an
 * activity (by id) starts and closes in the room. The host registers an implementation with
 * {@code CoreApiManager}; this stand-in keeps the activities that are open.
 */
public abstract class RevenueActApi {

    private final List<String> openActs = new ArrayList<>();

    /** Activity {@code actId} started ({@code competing}: a competition activity). */
    public synchronized void onActStart(String actId, boolean competing) {
        if (!openActs.contains(actId)) {
            openActs.add(actId);
        }
    }

    /** Activity {@code actId} closed. */
    public synchronized void onActClose(String actId) {
        openActs.remove(actId);
    }

    /** The activities started and not closed, in start order. */
    public synchronized List<String> getOpenActs() {
        return new ArrayList<>(openActs);
    }
}
