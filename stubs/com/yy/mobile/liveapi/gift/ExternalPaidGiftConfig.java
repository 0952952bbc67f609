package com.yy.mobile.liveapi.gift;

/**
 * Stand-in for the host app's paid-gift config as exchanged through the gift service API.
 */
public class ExternalPaidGiftConfig extends ExternalGiftConfig {
    public boolean isBig;
    /** The gift group (tab) that the gift belongs to, or null. */
    public String groupId;
}
