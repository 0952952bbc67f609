package com.yy.mobile.ui.basicgunview.newgunpower;

/**
 * A plain text danmu line of the public chat.
 */
public class TextGunPower extends GunPower {

    /**
     * @param uid     sender
     * @param text    the text
     * @param selfUid the logged-in uid when the line is the user's own, else -1
     */
    public TextGunPower(long uid, String text, long selfUid) {
        // Only uid, text and selfUid are set here; the other fields keep their defaults.
        super(uid, text, selfUid);
    }
}
