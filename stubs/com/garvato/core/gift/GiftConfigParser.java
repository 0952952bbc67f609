package com.garvato.core.gift;

/**
 * Stand-in for the host app's GiftConfigParser.
 */
public class GiftConfigParser {

    /** Stand-in for GiftConfigParser.BigGiftInfo. */
    public static class BigGiftInfo {
    }

    /** The bowknot: a free gift of its own kind. */
    public static class BowknotFreeGiftConfigItem extends FreeGiftConfigItem {
    }

    /** Stand-in for GiftConfigParser.ConvertibleItem. */
    public static class ConvertibleItem {
    }

    /** The flower: a free gift the user collects over time in the room. */
    public static class FolwerFreeGiftConfigItem extends FreeGiftConfigItem {
    }

    /**
     * A free (package) gift: how many the user holds, its amount grades, its price in hundredths
     * (0: none shown), the business that gave it, and its count-down state.
     */
    public static class FreeGiftConfigItem extends GiftConfigItemBase {
        /** Where a free gift comes from. */
        public enum Business {
            normal, first_send, first_charge, reward_task
        }

        public int num;
        public int grade;
        public int price;
        public Business business;
        /** False while the gift can't be used; freezeMsg says why. */
        public boolean isAvaliable = true;
        public String freezeMsg;
        /** Seconds of watching still needed before the gift is given (0: none). */
        public int countDown;
        public boolean isCountDown;
    }

    /** Stand-in for GiftConfigParser.FreeGiftConfigPack. */
    public static class FreeGiftConfigPack {
    }

    /** Stand-in for GiftConfigParser.PaidGiftConfigItem. */
    public static class PaidGiftConfigItem extends GiftConfigItemBase {
        /** Price in the smallest currency unit. */
        public Integer price;
        /** Amount grades (as the free gifts' grade). */
        public int grade;
        /** A big gift: it plays the full-screen effect. */
        public boolean isBig;
    }

    /** Stand-in for GiftConfigParser.PrePaidGiftConfigItem. */
    public static class PrePaidGiftConfigItem extends FreeGiftConfigItem {
    }
    private Object bigGiftMapValue;

    public Object getBigGiftMap() {
        return bigGiftMapValue;
    }

    /** Stores what getBigGiftMap() hands back. */
    public void setBigGiftMapValue(Object v) {
        bigGiftMapValue = v;
    }
    private final java.util.List<FreeGiftConfigItem> freeGiftConfigItems = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The free (package) gifts as stored, in order. */
    public java.util.List<FreeGiftConfigItem> getFreeGiftConfigItems() {
        return new java.util.ArrayList<>(freeGiftConfigItems);
    }

    /** Replaces the free (package) gifts that getFreeGiftConfigItems() hands back. */
    public void setFreeGiftConfigItems(java.util.List<FreeGiftConfigItem> items) {
        freeGiftConfigItems.clear();
        if (items != null) {
            freeGiftConfigItems.addAll(items);
        }
    }

    /** The stored free gift of id {@code type}, or null (also for a null id). */
    public FreeGiftConfigItem getFreeGiftItem(Integer type) {
        if (type == null) {
            return null;
        }
        for (FreeGiftConfigItem item : freeGiftConfigItems) {
            if (type.equals(item.type)) {
                return item;
            }
        }
        return null;
    }

    private final java.util.Map<Integer, GiftConfigItemBase> giftConfigItems =
            new java.util.concurrent.ConcurrentHashMap<>();

    /** @return the config of the gift with the given id, as stored, or null */
    public GiftConfigItemBase getGiftConfigItem(int giftId) {
        return giftConfigItems.get(giftId);
    }

    /** Stores the config that getGiftConfigItem(giftId) hands back (null removes it). */
    public void setGiftConfigItem(int giftId, GiftConfigItemBase item) {
        if (item == null) {
            giftConfigItems.remove(giftId);
        } else {
            giftConfigItems.put(giftId, item);
        }
    }

    private final java.util.Map<Integer, Integer> entGiftIds = new java.util.concurrent.ConcurrentHashMap<>();

    /** The id that the pay pages know gift {@code giftId} by; the gift's own id where none is stored. */
    public int getEntGiftId(int giftId) {
        Integer id = entGiftIds.get(giftId);
        return id == null ? giftId : id;
    }

    /** Stores what getEntGiftId(giftId) hands back. */
    public void setEntGiftId(int giftId, int entGiftId) {
        entGiftIds.put(giftId, entGiftId);
    }

    /** The icon of the gift's stored config; empty when no config (or no icon) is stored. */
    public String getGiftIconUrl(int a0) {
        GiftConfigItemBase item = giftConfigItems.get(a0);
        return item == null || item.iconPath == null ? "" : item.iconPath;
    }

    public com.garvato.core.gift.GiftConfigItemBase getGiftItem(int a0) {
        return null;
    }

    private static final GiftConfigParser INSTANCE = new GiftConfigParser();

    public static GiftConfigParser getInstance() {
        return INSTANCE;
    }

    private final java.util.Set<Integer> arGifts = java.util.Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<Integer, Boolean>());

    /** Whether the gift of id {@code type} is an AR gift (as stored; false for a null id). */
    public boolean isArGift(Integer type) {
        return type != null && arGifts.contains(type);
    }

    /** Stores whether the gift of id {@code type} is an AR gift. */
    public void setArGift(int type, boolean arGift) {
        if (arGift) {
            arGifts.add(type);
        } else {
            arGifts.remove(type);
        }
    }

    public boolean isNobleGift(int a0) {
        return false;
    }
}
