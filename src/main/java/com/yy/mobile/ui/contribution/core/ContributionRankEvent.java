package com.yy.mobile.ui.contribution.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel's shout-contribution ranking, highest first, with the newest contribution (null
 * when the answer brings none); posted on the plug-in bus.
 */
public class ContributionRankEvent {
    public final List<ContributionInfo> rankList;
    public final ContributionInfo latestContribution;

    public ContributionRankEvent(List<ContributionInfo> rankList, ContributionInfo latestContribution) {
        // A null list becomes an empty one, so rankList can be iterated without a null check;
        // latestContribution may still be null.
        this.rankList = rankList == null ? new ArrayList<ContributionInfo>() : rankList;
        this.latestContribution = latestContribution;
    }

    @Override
    public String toString() {
        return "ContributionRankEvent{rankList=" + rankList + ", latestContribution=" + latestContribution + "}";
    }
}
