package com.yy.live.module.vote.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The channel vote data as the vote broadcast hands it on.
 */
public final class Vote {

    /**
     * Holds nested data types only.
     */
    private Vote() {
    }

    /**
     * One vote: its type (0 normal list, 1 two-group VS), status (1 ended), title, seconds left,
     * the user's tickets and the options. Each option is a map with the keys "option_id",
     * "option_info" (its text), "option_voted_tickets" and "option_user_tickets" (tickets the user
     * may still give it).
     */
    public static class VoteInfo {
        public int mVoteType;
        /** 1 when the vote has ended. */
        public int status;
        /**
         * Starts empty, not null, so readers need no null check; the option lists and group names
         * likewise start empty.
         */
        public String title = "";
        /** Seconds left until the vote ends. */
        public int timeLeft;
        /** Tickets the user has left in this vote. */
        public int mVoteTickets;
        /** Tickets the user may give one option. */
        public int mOptionTickets;
        /** True for the first broadcast of a vote (the panel is shown then). */
        public boolean mFirstBroadcast;
        /** Options of the normal vote, or of the left group of a VS vote. */
        public List<HashMap<String, Object>> mVoteOptions = new ArrayList<>();
        /** Options of the right group of a VS vote. */
        public List<HashMap<String, Object>> mVoteOptions2 = new ArrayList<>();
        /** Names of the two groups of a VS vote (left, right). */
        public String[] mGroupNames = new String[]{"", ""};
        public int mTotalVotesTeam1;
        public int mTotalVotesTeam2;

        @Override
        public String toString() {
            // Prints only the option counts (left/right): a normal vote with three options shows
            // options=3/0.
            return "VoteInfo{type=" + mVoteType + ", status=" + status + ", title=" + title + ", timeLeft="
                    + timeLeft + ", tickets=" + mVoteTickets + ", options=" + mVoteOptions.size() + "/"
                    + mVoteOptions2.size() + "}";
        }
    }
}
