package com.garvato.core.noble;

/**
 * Stand-in for the host app's EntIdentity.
 */
public class EntIdentity {
    /** The current user's noble state, as the host last set it. */
    public static Current current = new Current();

    /** Whether the user is a noble now, and his noble level (kept after the noble ended). */
    public static class Current {
        public boolean isNoble;
        public int nobleLevel;
    }
    /** The current user's noble honour as the host last set it; never null. */
    public static NobleHonour currentNoble = new NobleHonour();

    /** A user's noble honour level (0 for none). */
    public static class NobleHonour {
        public long honourLevel;
    }
    /** The current user's noble info, as the host last set it; null when none. */
    public static EntInfo entInfo;

    /** The current user's noble level ({@code fallbackLevel} is used when level is 0). */
    public static class EntInfo {
        public int level;
        public int fallbackLevel;
    }
    /** The current user's identity as the host last set it; null when none. */
    public static IdentityInfo identityInfo;

    /** The current user's identity: its noble type (0 for none). */
    public static class IdentityInfo {
        public int nobleType;
        /** The identity's noble level (0 for none). */
        public int nobleLevel;
    }

    /** The current user's growing-noble state as the host last set it; never null. */
    public static MyNoble myNoble = new MyNoble();

    /** Growing-noble state: level tier, level number, experience and growth cards. */
    public static class MyNoble {
        public int level;
        public long levelNumber;
        public long baseExp;
        public long currentExp;
        public long nextLevelExp;
        public int styleFlag;
        public int cardCount;
    }
    /** The last activity flash-light reply for the current user; null until one arrived. */
    public static NobleBuyBroadcast.NobleActFlastLightRsp lastActFlashLightRsp;
    /** The current user's identity as the host last set it; null when none is known. */
    public static IdentityInfo myIdentity;

    /** The current user's noble renewal state as the host last set it; null when none. */
    public static MyNobleInfo myNobleInfo;

    /** Renewal state: noble type, days left, the kind of renewal tip and its rebate numbers. */
    public static class MyNobleInfo {
        public long uid;
        public String nickname;
        public int nobleType;
        /** Days before the identity expires or is downgraded; 0 or less when it ends today. */
        public int remainDays;
        /** 1 identity expires or is downgraded, 2 identity expired, 3 rebate ends today, 4 coupons expire today. */
        public int renewTipType;
        /** Renewal rebate in percent. */
        public int renewRebateRate;
        public int expiringCouponCount;
    }

    /** The current user's noble growth card as the host last set it; null when none. */
    public static GrowthInfo nobleInfo;

    /** Noble growth card: name, avatar, honour level and growth, points and time left. */
    public static class GrowthInfo {
        public String name;
        /** "1" for male. */
        public String gender;
        public String avatarUrl;
        /** Honour level. */
        public int level;
        /** Noble level (drives the medal icon). */
        public int nobleLevel;
        public long growth;
        public long growthTotal;
        /** Points as a decimal text. */
        public String pointText;
        public long remainSeconds;
        /** 1 when an upgrade is available. */
        public int updateFlag;
        public boolean superFlag;
        public String superIconUrl;
    }
    /** Address of the anchor's goods-recommend page, as the host's config gives it. */
    public static String shopRecommendUrl = "";
    /** Address of the shop page, as the host's config gives it. */
    public static String shopUrl = "";
    /** The noble identity that the user's own chat messages carry (updated when he buys one). */
    public static class ChatNobleInfo {
        public static long uid;
        public static int nobleType;
        public static String nickname;
    }
    public static final String DIAMOND_SHOP_URL = "DIAMOND_SHOP_URL";
    public static final String WEEK_TASK_URL = "WEEK_TASK_URL";

    /** A noble purchase as shown in the noble-growth queue: the buyer, the noble and the notice flag. */
    public static class BuyNobleIdentity {
        public long uid;
        public int nobleType;
        public String nickname;
        /** 1 when the purchase is also announced (notice types 9 and 19). */
        public int noticeFlag;
    }

    /** The user's own noble levels, as the host last set them (0: none). */
    public static class Identity {
        /** Level of an activity (time-limited) noble title. */
        public static int actNobleLevel;
        /** Level of an old-style noble title. */
        public static int oldNobleLevel;
    }

    /** Stand-in for EntIdentity.NobleEndorse. */
    public static class NobleEndorse {
        /** When the endorsement happened, as the server formats it. */
        public String time;
        /** Nick name of the user who opened the noble identity. */
        public String nickname;
        /** The identity type that was opened. */
        public int identityType;
        /** The commission the endorser got. */
        public long commission;
    }

    /** Stand-in for EntIdentity.NobleIdentity. */
    public static class NobleIdentity {
        /** The noble's uid. */
        public long uid;
    }

    private static final java.util.Map<Integer, String> IDENTITY_NAMES = new java.util.concurrent.ConcurrentHashMap<>();

    /** Registers the display name of a noble identity type, as the host's noble config gives it. */
    public static void putIdentityName(int identityType, String name) {
        IDENTITY_NAMES.put(identityType, name);
    }

    private static final java.util.Map<Integer, Integer> RENEW_REWARD_COUNTS = new java.util.concurrent.ConcurrentHashMap<>();

    /** Registers how many coupons renewing a noble type earns, as the host's noble config gives it. */
    public static void putRenewRewardCount(int nobleType, int count) {
        RENEW_REWARD_COUNTS.put(nobleType, count);
    }

    /** How many coupons renewing a noble type earns; 0 when the host gave no number. */
    public static int getRenewRewardCount(int nobleType) {
        Integer count = RENEW_REWARD_COUNTS.get(nobleType);
        return count == null ? 0 : count;
    }

    /** The display name of a noble identity type; an empty string when the host gave none. */
    public static String getIdentityName(int identityType) {
        String name = IDENTITY_NAMES.get(identityType);
        return name == null ? "" : name;
    }

    /** WebEntry values. */
    public enum WebEntry {
        channelNobleOpen,
        channelNobleRecharge,
        channelTrueLoveOpen,
        channelTrueLoveRecharge,
        moreItemNobleGrowup,
        noble_center,
        open_noble,
        task_list_web,
        truelove_introduce,
        ture_love_new_web,
        week_task_reward_web
    }

    public static boolean canOpen() {
        return false;
    }

    public static boolean canRenew() {
        return false;
    }
    private static String expireTextValue;

    public static String getExpireText() {
        return expireTextValue;
    }

    /** Stores what getExpireText() hands back. */
    public static void setExpireTextValue(String v) {
        expireTextValue = v;
    }

    /**
     * The web page of {@code entry} opened by {@code uid}, with the channel {@code topSid}/{@code subSid}
     * while {@code state} is in a channel; null while the host has no address for the entry.
     */
    public static String getWebEntryUrl(Object entry, com.garvato.core.channel.ChannelState state, long topSid,
            long subSid, long uid) {
        String base = entry == null ? null : WEB_ENTRY_BASES.get(entry);
        if (base == null) {
            return null;
        }
        return base + (base.contains("?") ? "&" : "?") + "uid=" + uid
                + (state == com.garvato.core.channel.ChannelState.In_Channel ? "&topSid=" + topSid + "&subSid=" + subSid : "");
    }

    private static final java.util.Map<WebEntry, String> WEB_ENTRY_BASES = new java.util.concurrent.ConcurrentHashMap<>();

    /** Stores the page address the host configured for {@code entry}. */
    public static void setWebEntryBase(WebEntry entry, String baseUrl) {
        WEB_ENTRY_BASES.put(entry, baseUrl);
    }

    /**
     * The web page of {@code entry} for anchor {@code anchorUid} in channel {@code topSid}/{@code subSid}
     * opened by {@code uid}; null while the host has no address for the entry.
     */
    public static String buildWebUrl(WebEntry entry, long anchorUid, long topSid, long subSid, long uid) {
        String base = entry == null ? null : WEB_ENTRY_BASES.get(entry);
        if (base == null) {
            return null;
        }
        return base + (base.contains("?") ? "&" : "?") + "anchorUid=" + anchorUid + "&topSid=" + topSid
                + "&subSid=" + subSid + "&uid=" + uid;
    }
    private static String weekStarUriValue;

    public static String getWeekStarUri() {
        return weekStarUriValue;
    }

    /** Stores what getWeekStarUri() hands back. */
    public static void setWeekStarUriValue(String v) {
        weekStarUriValue = v;
    }
    /** Whether the host holds no noble info of the current user ({@link #entInfo} unset). */
    public static boolean isEmpty() {
        return entInfo == null;
    }
    private static boolean expiredValue;

    public static boolean isExpired() {
        return expiredValue;
    }

    /** Stores what isExpired() hands back. */
    public static void setExpiredValue(boolean v) {
        expiredValue = v;
    }
    private static boolean invalidValue;

    public static boolean isInvalid() {
        return invalidValue;
    }

    /** Stores what isInvalid() hands back. */
    public static void setInvalidValue(boolean v) {
        invalidValue = v;
    }
    private static boolean nobleValue;

    public static boolean isNoble() {
        return nobleValue;
    }

    /** Stores what isNoble() hands back. */
    public static void setNobleValue(boolean v) {
        nobleValue = v;
    }
    private static boolean nobleExpiredValue;

    public static boolean isNobleExpired() {
        return nobleExpiredValue;
    }

    /** Stores what isNobleExpired() hands back. */
    public static void setNobleExpiredValue(boolean v) {
        nobleExpiredValue = v;
    }
    private static boolean openNobleEntryValue;

    /** Whether the host's "open noble" page is the noble entry (else the noble recharge page), as set. */
    public static boolean useOpenNobleEntry() {
        return openNobleEntryValue;
    }

    /** Sets what useOpenNobleEntry() hands back. */
    public static void setOpenNobleEntryValue(boolean v) {
        openNobleEntryValue = v;
    }
}
