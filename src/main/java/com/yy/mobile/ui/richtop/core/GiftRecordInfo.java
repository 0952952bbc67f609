package com.yy.mobile.ui.richtop.core;

/**
 * One gift sent in the live room, a row of the rich-top gift record ("送礼记录"), as the server
 * sends it with a {@code RichTopLiveGiftEvent}.
 */
public class GiftRecordInfo {

    /** The sender's uid. */
    public long uid;
    /** The sender's nick name. */
    public String nickname;
    /** When it was sent, in seconds. */
    public long time;
    /** The sender's mount ("座驾") id; 0 or less for none. */
    public int seatId;
    /** The sender's noble type. */
    public int nobleType;
    /** The sender's noble level. */
    public int nobleLevel;
    /** The gift's id. */
    public int giftId;
    /** How many were sent. */
    public int giftCount;

    @Override
    public String toString() {
        // Leaves out seatId and the noble fields. A null nickname prints as "null".
        return "GiftRecordInfo{uid=" + uid + ", nickname=" + nickname + ", giftId=" + giftId
                + ", giftCount=" + giftCount + ", time=" + time + "}";
    }
}
