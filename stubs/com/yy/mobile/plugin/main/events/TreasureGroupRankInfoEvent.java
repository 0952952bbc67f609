package com.yy.mobile.plugin.main.events;

import com.garvato.core.truelove.TrueLoveInfo;
import java.util.List;

/** Stand-in for the host app's TreasureGroupRankInfoEvent. */
public class TreasureGroupRankInfoEvent {
    private final long result;
    private final long anchorId;
    private final List<TrueLoveInfo.GroupRankInfo> rankList;
    private final List<TrueLoveInfo.GroupRankInfo> pkList;

    public TreasureGroupRankInfoEvent(
            long result,
            long anchorId,
            List<TrueLoveInfo.GroupRankInfo> rankList,
            List<TrueLoveInfo.GroupRankInfo> pkList) {
        this.result = result;
        this.anchorId = anchorId;
        this.rankList = rankList;
        this.pkList = pkList;
    }

    public long getResult() {
        return result;
    }

    public long getAnchorId() {
        return anchorId;
    }

    public List<TrueLoveInfo.GroupRankInfo> getRankList() {
        return rankList;
    }

    public List<TrueLoveInfo.GroupRankInfo> getPkList() {
        return pkList;
    }
}
