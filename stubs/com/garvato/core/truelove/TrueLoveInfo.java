package com.garvato.core.truelove;

/**
 * Stand-in for the host app's TrueLoveInfo.
 */
public class TrueLoveInfo {
    public Object state;

    /** Stand-in for TrueLoveInfo.DueUserData. */
    public static class DueUserData {
    }

    /** GroupInfo values. */
    public enum GroupInfo {
        isTrueLove
    }

    /** Stand-in for TrueLoveInfo.GroupRankInfo. */
    public static class GroupRankInfo {
    }

    /** JoinedAnchors values. */
    public enum JoinedAnchors {
        contains
    }

    /**
     * The true-love group data the host cached, keyed by uid followed by the channel id (or by
     * uid alone).
     */
    public static final class TreasureGroupCache {
        public static final java.util.Map<String, Object> groupDataMap = new java.util.concurrent.ConcurrentHashMap<>();
        public static final java.util.Map<String, Object> treasureGroupDataMap = new java.util.concurrent.ConcurrentHashMap<>();

        private TreasureGroupCache() {
        }
    }

    /** A user's true-love group data in a channel. */
    public static class TreasureGroupData {
        /** The medal picture the user shows. */
        public String actualMedal;
        /** The user's fans level. */
        public String actualFansLevel;
        public boolean isCBA;
    }

    /** Stand-in for TrueLoveInfo.TreasureGroupMember. */
    public static class TreasureGroupMember {
    }
}
