package com.yy.mobile.ui.contribution.core;

/**
 * One row of the channel's shout-contribution ranking: the contributor, his avatar and the value
 * he contributed; {@code nobleLevel} is the contributor's noble level, shown with the newest
 * contribution.
 */
public class ContributionInfo {
    public long uid;
    /**
     * Nickname and icon start empty, not null, so an unset row reads as empty strings.
     */
    public String nickname = "";
    public String icon = "";
    public long value;
    public int nobleLevel;

    @Override
    public String toString() {
        return "ContributionInfo{uid=" + uid + ", nickname=" + nickname + ", value=" + value
                + ", nobleLevel=" + nobleLevel + "}";
    }
}
