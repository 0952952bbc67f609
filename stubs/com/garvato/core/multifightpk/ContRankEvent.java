package com.garvato.core.multifightpk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's answer to a multi-person PK guest contribution rank query: the rank
 * type it is for (1 today, 7 this week) and the ranked guests.
 */
public class ContRankEvent {

    /** 1 for today's rank, 7 for this week's. */
    public final int rankType;
    /** The ranked guests, best first. */
    public final List<ContRank> rankList;

    public ContRankEvent(int rankType, List<ContRank> rankList) {
        this.rankType = rankType;
        this.rankList = rankList == null ? new ArrayList<ContRank>() : rankList;
    }

    /** One ranked guest. */
    public static class ContRank {
        public long uid;
        public String nick;
        public String avatar;
        /** The guest's contribution. */
        public long contribution;
    }

    @Override
    public String toString() {
        return "ContRankEvent{rankType=" + rankType + ", rankList=" + rankList.size() + "}";
    }
}
