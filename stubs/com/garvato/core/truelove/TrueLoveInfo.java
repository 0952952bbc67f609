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

    /** TreasureGroupCache values. */
    public enum TreasureGroupCache {
        groupDataMap,
        treasureGroupDataMap
    }

    /** Stand-in for TrueLoveInfo.TreasureGroupData. */
    public static class TreasureGroupData {
    }

    /** Stand-in for TrueLoveInfo.TreasureGroupMember. */
    public static class TreasureGroupMember {
    }
}
