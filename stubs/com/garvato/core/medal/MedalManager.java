package com.garvato.core.medal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host app's medal manager: what the host learnt of the users' medals in the
 * current channel (the noble level of each user, by uid), and whether medals are hidden.
 */
public final class MedalManager {

    private static final MedalManager INSTANCE = new MedalManager();

    private final Map<Long, Integer> nobleLevels = new ConcurrentHashMap<>();
    private volatile boolean hidden;

    private MedalManager() {
    }

    public static MedalManager getInstance() {
        return INSTANCE;
    }

    /** Noble level by uid, as the host filled it. */
    public Map<Long, Integer> getNobleLevelMap() {
        return nobleLevels;
    }

    /** Whether medals are hidden from messages. */
    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
