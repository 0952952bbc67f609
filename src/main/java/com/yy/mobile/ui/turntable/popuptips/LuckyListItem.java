package com.yy.mobile.ui.turntable.popuptips;

/**
 * One row of the lucky list: the place (0: the user's own row outside the top three, 1..3 the
 * top three), the nickname, what was grabbed and the gift.
 */
public class LuckyListItem {
    /**
     * 0 is not a rank: it marks the user's own row below the top three.
     */
    public int position;
    public String nickName;
    public String grabVal;
    public String giftId;
    public String giftType;
}
