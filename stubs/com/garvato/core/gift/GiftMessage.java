package com.garvato.core.gift;

/**
 * Stand-in for the host app's gift message of the channel protocol: who sent which gift, how many
 * in how many combos.
 */
public class GiftMessage {

    /** The message body. */
    public Body body;

    /** What the gift message carries. */
    public static class Body {
        public Integer giftId;
        public Long fromUid;
        public String fromName;
        /** Number of combos. */
        public Integer comboCnt;
        /** Gifts per combo. */
        public Integer numPerCombo;

        @Override
        public String toString() {
            return "Body{giftId=" + giftId + ", fromUid=" + fromUid + ", fromName=" + fromName
                    + ", comboCnt=" + comboCnt + ", numPerCombo=" + numPerCombo + "}";
        }
    }
}
