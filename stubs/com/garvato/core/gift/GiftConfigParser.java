package com.garvato.core.gift;

import com.yy.mobile.liveapi.gift.ExternalFreeGiftConfig;
import com.yy.mobile.liveapi.gift.ExternalGiftConfig;
import com.yy.mobile.liveapi.gift.ExternalPaidGiftConfig;

/**
 * Stand-in for the host app's GiftConfigParser.
 */
public class GiftConfigParser {

    /** How a big (full-screen) gift effect is played. */
    public static class BigGiftInfo {
        /** Kinds of big-gift effects. */
        public enum GiftType {
            /** A gift with a frame or SVGA package of its own. */
            BigGift,
            /** A noble gift sent in a combo (10 or 100). */
            NobleGift,
            /** A special (turntable) gift played from an SVGA path. */
            CherryBlossomsGift
        }

        public int giftId;
        /** The effect package (zip or SVGA); empty for a frame effect. */
        public String zipUrl = "";
        /** The SVGA file of the effect. */
        public String svgaUrl = "";
        /** A file already on the device to play as is. */
        public String localPlayPath = "";
        /** How long the effect shows, in seconds. */
        public int durationSeconds;
        /** Number of frames of a frame effect. */
        public int frameCount;
        public GiftType giftType = GiftType.BigGift;
    }

    /** The bowknot: a free gift of its own kind. */
    public static class BowknotFreeGiftConfigItem extends FreeGiftConfigItem {
    }

    /**
     * A gift config that the gift service API exchanges with other plug-ins: it carries the
     * fields of {@link ExternalGiftConfig} and converts to one.
     */
    public static class ConvertibleItem extends GiftConfigItemBase {
        public String gifPath;
        public String description;

        /** This config as the gift service API hands it out. */
        public ExternalGiftConfig toExternal() {
            ExternalGiftConfig config = new ExternalGiftConfig();
            fillExternal(config);
            return config;
        }

        void fillExternal(ExternalGiftConfig config) {
            config.type = type == null ? 0 : type;
            config.name = name;
            config.iconPath = iconPath;
            config.gifPath = gifPath;
            config.description = description;
        }

        void fillFromExternal(ExternalGiftConfig config) {
            type = config.type;
            name = config.name;
            iconPath = config.iconPath;
            gifPath = config.gifPath;
            description = config.description;
        }
    }

    /** The flower: a free gift the user collects over time in the room. */
    public static class FolwerFreeGiftConfigItem extends FreeGiftConfigItem {
    }

    /**
     * A free (package) gift: how many the user holds, its amount grades, its price in hundredths
     * (0: none shown), the business that gave it, and its count-down state.
     */
    public static class FreeGiftConfigItem extends ConvertibleItem {
        /** Where a free gift comes from. */
        public enum Business {
            normal, first_send, first_charge, reward_task;

            /** The business as the gift service API hands it out (its name; null for none). */
            public static Object get(Business business) {
                return business == null ? null : business.name();
            }

            /** The business that {@link #get} handed out, or null for none or an unknown one. */
            public static Business from(Object external) {
                if (external instanceof Business) {
                    return (Business) external;
                }
                if (external != null) {
                    for (Business business : values()) {
                        if (business.name().equals(String.valueOf(external))) {
                            return business;
                        }
                    }
                }
                return null;
            }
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
        /** The order that gave the gift, if any. */
        public String orderId;

        /** Takes the fields of an external free-gift config. */
        public void fromExternal(ExternalFreeGiftConfig config) {
            fillFromExternal(config);
            grade = config.grade;
            price = config.price;
            num = config.num;
            countDown = config.countDown;
            isCountDown = config.isCountDown;
            isAvaliable = config.isAvaliable;
            business = Business.from(config.business);
            orderId = config.orderId;
            freezeMsg = config.freezeMsg;
        }

        @Override
        public ExternalGiftConfig toExternal() {
            ExternalFreeGiftConfig config = new ExternalFreeGiftConfig(type == null ? 0 : type);
            fillExternal(config);
            config.grade = grade;
            config.price = price;
            config.num = num;
            config.countDown = countDown;
            config.isCountDown = isCountDown;
            config.isAvaliable = isAvaliable;
            config.business = Business.get(business);
            config.orderId = orderId;
            config.freezeMsg = freezeMsg;
            return config;
        }
    }

    /** The user's free (package) gifts as the host holds them. */
    public static class FreeGiftConfigPack {
        private final java.util.List<FreeGiftConfigItem> items = new java.util.concurrent.CopyOnWriteArrayList<>();

        /** The gifts as stored, in order. */
        public java.util.List<FreeGiftConfigItem> getItems() {
            return new java.util.ArrayList<>(items);
        }

        /** Replaces the gifts that getItems() hands back. */
        public void setItems(java.util.List<FreeGiftConfigItem> list) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
        }
    }

    /** A paid gift of the gift configs. */
    public static class PaidGiftConfigItem extends ConvertibleItem {
        /** The gift group (tab) that the gift belongs to, or null. */
        public String groupId;
        /** Price in the smallest currency unit. */
        public Integer price;
        /** Amount grades (as the free gifts' grade). */
        public int grade;
        /** A big gift: it plays the full-screen effect. */
        public boolean isBig;

        /** Takes the fields of an external paid-gift config. */
        public void fromExternal(ExternalGiftConfig config) {
            fillFromExternal(config);
            price = config.price;
            grade = config.grade;
            isBig = config instanceof ExternalPaidGiftConfig && ((ExternalPaidGiftConfig) config).isBig;
            groupId = config instanceof ExternalPaidGiftConfig ? ((ExternalPaidGiftConfig) config).groupId : null;
        }

        @Override
        public ExternalGiftConfig toExternal() {
            ExternalPaidGiftConfig config = new ExternalPaidGiftConfig();
            fillExternal(config);
            config.price = price == null ? 0 : price;
            config.grade = grade;
            config.isBig = isBig;
            config.groupId = groupId;
            return config;
        }
    }

    /** Stand-in for GiftConfigParser.PrePaidGiftConfigItem. */
    public static class PrePaidGiftConfigItem extends FreeGiftConfigItem {
    }
    private final java.util.Map<Integer, BigGiftInfo> bigGiftMap = new java.util.concurrent.ConcurrentHashMap<>();

    /** The big gifts of the host's gift config, by gift id (the map itself: the host fills it). */
    public java.util.Map<Integer, BigGiftInfo> getBigGiftMap() {
        return bigGiftMap;
    }

    /** The big-gift effect of {@code giftId} as stored, or null. */
    public BigGiftInfo getBigGiftInfo(int giftId) {
        return bigGiftMap.get(giftId);
    }

    private final java.util.Map<Integer, String> giftPicUrls = new java.util.concurrent.ConcurrentHashMap<>();

    /** The picture of gift {@code giftId} as stored, or "". */
    public String getGiftPicUrl(int giftId) {
        String url = giftPicUrls.get(giftId);
        return url == null ? "" : url;
    }

    /** Stores the picture that getGiftPicUrl(giftId) hands back. */
    public void setGiftPicUrl(int giftId, String url) {
        if (url == null) {
            giftPicUrls.remove(giftId);
        } else {
            giftPicUrls.put(giftId, url);
        }
    }

    private final java.util.Set<Integer> nobleGiftIds =
            java.util.Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<Integer, Boolean>());

    /** Records whether gift {@code giftId} is a noble gift. */
    public void setNobleGift(int giftId, boolean noble) {
        if (noble) {
            nobleGiftIds.add(giftId);
        } else {
            nobleGiftIds.remove(giftId);
        }
    }

    /**
     * The effect folder of a noble gift sent {@code count} times, under the host's gift folder:
     * "&lt;giftId&gt;_&lt;count&gt;".
     */
    public String buildGiftPath(int giftId, int count) {
        return giftId + "_" + count;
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
    public String getGiftIconUrl(int giftId) {
        GiftConfigItemBase item = giftConfigItems.get(giftId);
        return item == null || item.iconPath == null ? "" : item.iconPath;
    }

    /** The config of the gift with the given id, as stored (see {@link #getGiftConfigItem}), or null. */
    public com.garvato.core.gift.GiftConfigItemBase getGiftItem(int giftId) {
        return giftConfigItems.get(giftId);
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

    private final java.util.List<PaidGiftConfigItem> paidGiftConfigs = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * Takes the gift configs that other plug-ins pass in through the gift service API: free
     * configs become the free gifts, the others paid gifts. {@code update} false replaces the
     * configs of those kinds; true replaces only the gifts of the same ids and adds the new ones.
     */
    public void parseExternalConfigs(java.util.List<? extends ExternalGiftConfig> configs, boolean update) {
        java.util.List<FreeGiftConfigItem> free = update ? getFreeGiftConfigItems() : new java.util.ArrayList<FreeGiftConfigItem>();
        java.util.List<PaidGiftConfigItem> paid = update ? new java.util.ArrayList<>(paidGiftConfigs) : new java.util.ArrayList<PaidGiftConfigItem>();
        if (configs != null) {
            for (ExternalGiftConfig config : configs) {
                if (config == null) {
                    continue;
                }
                if (config instanceof ExternalFreeGiftConfig) {
                    FreeGiftConfigItem item = new FreeGiftConfigItem();
                    item.fromExternal((ExternalFreeGiftConfig) config);
                    replaceByType(free, item);
                    giftConfigItems.put(config.type, item);
                } else {
                    PaidGiftConfigItem item = new PaidGiftConfigItem();
                    item.fromExternal(config);
                    replaceByType(paid, item);
                    giftConfigItems.put(config.type, item);
                }
            }
        }
        setFreeGiftConfigItems(free);
        paidGiftConfigs.clear();
        paidGiftConfigs.addAll(paid);
    }

    private static <T extends GiftConfigItemBase> void replaceByType(java.util.List<T> list, T item) {
        for (int i = 0; i < list.size(); i++) {
            if (item.type != null && item.type.equals(list.get(i).type)) {
                list.set(i, item);
                return;
            }
        }
        list.add(item);
    }

    /**
     * Whether {@code config} is a usable config of kind {@code configType}: an id, a name and an
     * icon, a free config for {@link GiftConfigType#Free} and a priced one for
     * {@link GiftConfigType#Paid}.
     */
    public boolean isValidConfig(ExternalGiftConfig config, GiftConfigType configType) {
        if (config == null || configType == null || config.type <= 0
                || config.name == null || config.name.isEmpty()
                || config.iconPath == null || config.iconPath.isEmpty()) {
            return false;
        }
        if (configType == GiftConfigType.Free) {
            return config instanceof ExternalFreeGiftConfig;
        }
        return !(config instanceof ExternalFreeGiftConfig) && config.price > 0;
    }

    /** The paid gifts, in order. */
    public java.util.List<PaidGiftConfigItem> getPaidGiftConfigs() {
        return new java.util.ArrayList<>(paidGiftConfigs);
    }

    /** The paid gifts of group {@code groupId}, in order. */
    public java.util.List<PaidGiftConfigItem> getPaidGiftItems(String groupId) {
        java.util.List<PaidGiftConfigItem> result = new java.util.ArrayList<>();
        for (PaidGiftConfigItem item : paidGiftConfigs) {
            if (groupId != null && groupId.equals(item.groupId)) {
                result.add(item);
            }
        }
        return result;
    }

    /** The gifts of kind {@code configType}, in order. */
    public java.util.List<GiftConfigItemBase> getGiftConfigs(GiftConfigType configType) {
        java.util.List<GiftConfigItemBase> result = new java.util.ArrayList<>();
        if (configType == GiftConfigType.Free) {
            result.addAll(freeGiftConfigItems);
        } else if (configType == GiftConfigType.Paid) {
            result.addAll(paidGiftConfigs);
        }
        return result;
    }

    /** Sets how many of each free gift the user holds ({@link GiftConfigType#Free}; paid gifts have no count). */
    public void updateGiftNum(GiftConfigType configType, int num) {
        if (configType == GiftConfigType.Free) {
            for (FreeGiftConfigItem item : freeGiftConfigItems) {
                item.num = num;
            }
        }
    }

    /** Whether a config of gift {@code type} is held and (for a free gift) usable. */
    public boolean isGiftAvailable(int type) {
        GiftConfigItemBase item = giftConfigItems.get(type);
        if (item == null) {
            return false;
        }
        return !(item instanceof FreeGiftConfigItem) || ((FreeGiftConfigItem) item).isAvaliable;
    }

    /** Whether gift {@code type} was recorded as a noble gift. */
    public boolean isNobleGift(int type) {
        return nobleGiftIds.contains(type);
    }
}
