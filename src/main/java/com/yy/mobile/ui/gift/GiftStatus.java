package com.yy.mobile.ui.gift;

/**
 * Result codes of a paid-gift send, as the gift service answers them. Boxed, so that callers
 * compare {@code intValue()} and show a code as text; a code not listed here is shown as a number.
 */
public final class GiftStatus {
    /**
     * These are Integer objects: compare with intValue() or equals, not ==. == compares identity,
     * which holds only for cached small values; 103590 is outside that cache.
     */
    public static final Integer PAID_GIFT_SUCCESS = 0;
    public static final Integer PAID_GIFT_NOT_ENOUGH_MONEY = 1;
    public static final Integer PAID_GIFT_SEND_TO_SELF = 2;
    public static final Integer PAID_GIFT_TARGET_NOT_FIRST_MIC = 3;
    public static final Integer PAID_GIFT_TICKET_ONLY_FOR_SIGNED = 4;
    public static final Integer PAID_GIFT_OFFLINE = 5;
    public static final Integer PAID_GIFT_VOTE_LIMIT = 6;
    /**
     * Code 7 has no constant; like any unlisted code it is shown as its number.
     */
    public static final Integer PAID_GIFT_TOO_FREQUENT = 8;
    public static final Integer PAID_GIFT_TARGET_NOT_IN_MATCH = 9;
    public static final Integer PAID_GIFT_SYSTEM_ERROR = 10;
    public static final Integer PAID_GIFT_VOTE_ENDED = 11;
    public static final Integer PAID_GIFT_VOTE_PAUSED = 12;
    public static final Integer PAID_GIFT_PAYMENT_FROZEN = 13;
    public static final Integer PAID_GIFT_NOT_ENOUGH_QUANTITY = 14;
    public static final Integer PAID_GIFT_ACCOUNT_SUSPENDED = 15;
    public static final Integer PAID_GIFT_CONSUME_LOCKED = 16;
    /** The props service's common error; its message text is this number. */
    public static final Integer PAID_GIFT_PROPS_COMMON_ERROR = 103590;

    private GiftStatus() {
    }
}
