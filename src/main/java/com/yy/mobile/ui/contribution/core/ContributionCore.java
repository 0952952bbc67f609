package com.yy.mobile.ui.contribution.core;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelInfo;

/**
 * Asks the server for the current channel's shout-contribution ranking. The request is recorded
 * with the other requests the cores send; the server's answer reaches the plug-in bus as a
 * {@link ContributionRankEvent}.
 */
public class ContributionCore extends AbstractBaseCore {

    /** Asks for the ranking of the channel the user is in. */
    public void requestContributionList() {
        // With no channel info the query goes out with both sids 0.
        ChannelInfo info = CoreManager.getChannelCore().getCurrentChannelInfo();
        // Nothing is returned here; the answer comes back later on the plug-in bus as a
        // ContributionRankEvent.
        sendEntRequest(ContributionRankEvent.class,
                new ContributionListQuery(info == null ? 0 : info.topSid, info == null ? 0 : info.subSid));
    }

    /** One ranking query as it is sent. */
    public static final class ContributionListQuery {
        public final long topSid;
        public final long subSid;

        ContributionListQuery(long topSid, long subSid) {
            this.topSid = topSid;
            this.subSid = subSid;
        }

        @Override
        public String toString() {
            return "ContributionListQuery{topSid=" + topSid + ", subSid=" + subSid + "}";
        }
    }
}
