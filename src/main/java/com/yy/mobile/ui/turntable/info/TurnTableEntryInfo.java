package com.yy.mobile.ui.turntable.info;

import java.util.ArrayList;

/**
 * The turntable entry of a channel as the server answers it: whether the turntable is open, the
 * user's coupons and first-recharge state, the prize gifts, the page configs (old turntable) and
 * the lottery configs (one per spin option), and the local folder of its downloaded resources.
 */
public class TurnTableEntryInfo {

    /** 1: the turntable is open in this channel. */
    public int status;
    /** 1: the user has never drawn (the entry shows a discovery badge). */
    public int first_lottery;
    /** Coupons the user can spend on spins. */
    public int coupon_qty;
    /** Fast spins left and the money they cost (old turntable). */
    public int fast_times;
    /**
     * TurntableView sends this as the cost of one fast spin.
     */
    public int money_num;
    /** Icon of the slide-menu entry. */
    public String icon_src;
    /** Local folder (ending with a separator) of the downloaded images and effects. */
    public String filePath = "";

    /** True when the first-recharge offer applies to the user. */
    public boolean hasFirstRecharge;
    public int fc_got_coupon;
    public int fc_coupon_can_get;
    public int fc_tomorrow_coupon;
    public int fc_lastday;

    /** The prop gifts shown in the props bar. */
    public ArrayList<GiftCfg> gifts = new ArrayList<>();
    /** Page configs of the old two-page turntable. */
    public ArrayList<PageCfg> pageCfgs = new ArrayList<>();
    /** One config per spin option (times, images, prizes). */
    public ArrayList<PageCfg> lotteryCfgs = new ArrayList<>();

    /**
     * A prop gift of the turntable: its id, icon and description, and how many the user holds.
     */
    public static class GiftCfg {
        /**
         * Turned into decimal text as the key of TurntableCore's special gift map.
         */
        public int id;
        public String name;
        public String icon;
        public String desc;
        /** 0x02: a fragment of a big reward, complete at fragment_num pieces. */
        public int type;
        /**
         * The number of pieces that make the whole reward, for fragment gifts.
         */
        public int fragment_num;
        /** How many the user holds. */
        public int num;
        /** True when the count changed since the last answer (the bar plays an animation). */
        public boolean playAnim;
        /** Address of the effect played when the gift is sent in a channel ("" for none). */
        public String effectUrl = "";

        @Override
        public String toString() {
            // The icon and description are left out of the text.
            return "GiftCfg{id=" + id + ", name=" + name + ", num=" + num + ", type=" + type + "}";
        }
    }

    /**
     * One page (spin option) of the turntable: how many coupons a spin costs, the images of the
     * stage and the wheel, and the prizes in the order of the wheel's slots.
     */
    public static class PageCfg {
        /** Coupons a spin of this option costs (also the number of draws). */
        public int times;
        public String backupground;
        public String turntable;
        /** Prize image file names, one per slot, clockwise from the top. */
        public ArrayList<String> prizes = new ArrayList<>();
        /** Prize names, one per slot. */
        public ArrayList<String> prizeNames = new ArrayList<>();

        @Override
        public String toString() {
            // Only the number of prizes is shown, not the prizes themselves.
            return "PageCfg{times=" + times + ", prizes=" + prizes.size() + "}";
        }
    }

    @Override
    public String toString() {
        // The page configs, the coupon counters and the resource folder are left out of the text.
        return "TurnTableEntryInfo{status=" + status + ", first_lottery=" + first_lottery + ", coupon_qty=" + coupon_qty
                + ", hasFirstRecharge=" + hasFirstRecharge + ", gifts=" + gifts.size() + ", lotteryCfgs="
                + lotteryCfgs.size() + "}";
    }
}
