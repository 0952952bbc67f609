package com.garvato.core;

/**
 * Stand-in for the host app's pay page addresses.
 */
public final class PayConstants {

    /** The user's red diamond (balance detail) page. */
    public static final String RED_DIAMOND_URL = "https://data.example/pay/redDiamond";

    /** The page where roll tickets are obtained. */
    public static final String ROLL_URL = "https://data.example/pay/roll";

    private PayConstants() {
    }
}
