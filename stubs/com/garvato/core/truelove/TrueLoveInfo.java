package com.garvato.core.truelove;

/**
 * Stand-in for the host app's TrueLoveInfo.
 */
public class TrueLoveInfo {
    public Object state;

    private static volatile boolean autoFlower;

    /**
     * Whether the true-love user's free gift on the love list sends a flower, as the host set it
     * (false until set).
     */
    public static boolean isAutoFlower() {
        return autoFlower;
    }

    /** Records the host's auto-flower setting of the true-love user. */
    public static void setAutoFlower(boolean value) {
        autoFlower = value;
    }

    /** The viewer's true-love membership running out: days left, renewals clicked, the group's top channel. */
    public static class DueUserData {
        public com.yy.mobile.yyprotocol.core.Uint32 leftDay;
        public com.yy.mobile.yyprotocol.core.Uint32 renewClick;
        public com.yy.mobile.yyprotocol.core.Uint32 topSid;
    }

    /** The anchors whose true-love group the current user has joined, as the host records them. */
    public static final class GroupInfo {
        private GroupInfo() {
        }

        /** Records whether the user is in the true-love group of {@code anchorId}. */
        public static void setTrueLove(com.yy.mobile.yyprotocol.core.Uint32 anchorId, boolean trueLove) {
            if (trueLove) {
                JoinedAnchors.add(anchorId);
            } else {
                JoinedAnchors.remove(anchorId);
            }
        }

        /** Whether the user is in the true-love group of {@code anchorId}. */
        public static boolean isTrueLove(com.yy.mobile.yyprotocol.core.Uint32 anchorId) {
            return anchorId != null && JoinedAnchors.contains(anchorId);
        }
    }

    /** One line of the true-love group rank list. */
    public static class GroupRankInfo {
        public String rank;
        public String groupPic;
        public String groupNick;
        public String score;
        public String anchorNick;
        public long anchorId;
    }

    /** The anchors whose true-love group the current user has joined, as the host records them. */
    public static final java.util.Set<com.yy.mobile.yyprotocol.core.Uint32> JoinedAnchors =
            java.util.Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<com.yy.mobile.yyprotocol.core.Uint32, Boolean>());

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
        /** Fans level of the new (v5) true-love scheme, as text. */
        public String v5fansLv;
        /** Medal background picture of the v5 scheme for PC. */
        public String v5FansMURLP;
        /** Medal background picture of the v5 scheme for mobile. */
        public String v5FansMURLM;
        /** The anchor's uid the group belongs to. */
        public long aid;
        /** Group rank level (duanwei) of the v5 scheme, as text. */
        public String v5duanweiLv;
        /** The group rank level the page shows, as text. */
        public String showDuanweiLevel;
        /** The group owner's nick. */
        public String nick;
        /** The medal picture the user shows. */
        public String actualMedal;
        /** The user's fans level. */
        public String actualFansLevel;
        public boolean isCBA;
        /** 0 when the query succeeded. */
        public int result;
        public long uid;
        public String groupPic;
        public String groupNick;
        public int groupLevel;
        public int maxLevel;
        /** Vitality needed for the next level. */
        public long nextLevel;
        public long vitality;
        public long groupRank;
        /** Number of members. */
        public long numb;
        public long score;
        public String notice;
        public String groupMedalName;
        public long scoreRank;
        public long usrRank;
        /** "yyyy-MM-dd HH:mm:ss". */
        public String joinTime;
        public String endTime;
    }

    /** A member of a true-love group. */
    public static class TreasureGroupMember {
        public String portraitUrl;
        public String nick;
        public long score;
    }
}
