package com.garvato.core.gift;

/**
 * Stand-in for the host app's PK free gift: the gift a team PK hands out for free (its id, how
 * many, and the icon to show).
 */
public class PkFreeGiftInfo {
    public int giftId;
    public int num;
    public String iconUrl;

    @Override
    public String toString() {
        return "PkFreeGiftInfo{giftId=" + giftId + ", num=" + num + ", iconUrl=" + iconUrl + "}";
    }
}
