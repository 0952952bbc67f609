package com.garvato.core.gift;

/**
 * Stand-in for the host app's GiftConfigParser.
 */
public class GiftConfigParser {

    /** Stand-in for GiftConfigParser.BigGiftInfo. */
    public static class BigGiftInfo {
    }

    /** Stand-in for GiftConfigParser.BowknotFreeGiftConfigItem. */
    public static class BowknotFreeGiftConfigItem {
    }

    /** Stand-in for GiftConfigParser.ConvertibleItem. */
    public static class ConvertibleItem {
    }

    /** Stand-in for GiftConfigParser.FolwerFreeGiftConfigItem. */
    public static class FolwerFreeGiftConfigItem {
    }

    /** Stand-in for GiftConfigParser.FreeGiftConfigItem. */
    public static class FreeGiftConfigItem {
    }

    /** Stand-in for GiftConfigParser.FreeGiftConfigPack. */
    public static class FreeGiftConfigPack {
    }

    /** Stand-in for GiftConfigParser.PaidGiftConfigItem. */
    public static class PaidGiftConfigItem extends GiftConfigItemBase {
        /** Price in the smallest currency unit. */
        public Integer price;
    }

    /** Stand-in for GiftConfigParser.PrePaidGiftConfigItem. */
    public static class PrePaidGiftConfigItem extends GiftConfigItemBase {
        /** Price in the smallest currency unit. */
        public Integer price;
    }
    private Object bigGiftMapValue;

    public Object getBigGiftMap() {
        return bigGiftMapValue;
    }

    /** Stores what getBigGiftMap() hands back. */
    public void setBigGiftMapValue(Object v) {
        bigGiftMapValue = v;
    }
    private Object freeGiftConfigItemsValue;

    public Object getFreeGiftConfigItems() {
        return freeGiftConfigItemsValue;
    }

    /** Stores what getFreeGiftConfigItems() hands back. */
    public void setFreeGiftConfigItemsValue(Object v) {
        freeGiftConfigItemsValue = v;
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

    public String getGiftIconUrl(int a0) {
        return null;
    }

    public com.garvato.core.gift.GiftConfigItemBase getGiftItem(int a0) {
        return null;
    }

    private static final GiftConfigParser INSTANCE = new GiftConfigParser();

    public static GiftConfigParser getInstance() {
        return INSTANCE;
    }

    public boolean isNobleGift(int a0) {
        return false;
    }
}
