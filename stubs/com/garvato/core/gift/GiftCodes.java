package com.garvato.core.gift;

/**
 * Stand-in for the host app's gift result codes, as the gift server answers a send.
 */
public final class GiftCodes {

    private GiftCodes() {
    }

    /** Results that mean the user can't pay for the gift. */
    public enum NotEnoughCodes {
        NOT_ENOUGH_MONEY(3);

        private final int code;

        NotEnoughCodes(int code) {
            this.code = code;
        }

        public int intValue() {
            return code;
        }
    }
}
