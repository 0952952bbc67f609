package com.yy.mobile.ui.gift;

/**
 * Result codes of a free-gift send, as the gift service answers them; the gift panel turns each
 * failure into its own tip.
 */
public final class GiftErrorCode {
    /**
     * The service's numbers are matched by value. The paid-gift codes in GiftStatus number
     * differently: 8 is VOTE_PAUSED here but TOO_FREQUENT there.
     */
    public static final int SUCCESS = 0;
    public static final int NOT_ENOUGH = 1;
    public static final int SEND_TO_SELF = 2;
    public static final int NOT_FIRST_MIC = 3;
    public static final int ONLY_SIGNED_SINGER = 4;
    public static final int NEED_BIND_PHONE = 5;
    public static final int TOO_MANY_TODAY = 6;
    public static final int STAY_TIME_NOT_ENOUGH = 7;
    public static final int VOTE_PAUSED = 8;
    public static final int VOTE_ENDED = 9;

    private GiftErrorCode() {
    }
}
