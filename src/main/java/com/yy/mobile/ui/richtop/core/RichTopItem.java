package com.yy.mobile.ui.richtop.core;

/**
 * One row of a contribution (rich-top) ranking, as the server sends it with a {@code RichTopEvent}
 * or {@code RichTopLiveEvent}.
 */
public class RichTopItem {

    /** The contributor's uid. */
    public long uid;
    /** Nick name. */
    public String nickName;
    /** Portrait URL. */
    public String avatarUrl;
    /** Index of a built-in portrait, used when there is no portrait URL. */
    public int headIndex;
    /** The contribution, as the server formats it. */
    public String contribution;
    /** "1" when the contributor is in invisible (mystery) mode. */
    public String invisibleFlag = "0";
    /** 1 for an anchor, else 0. */
    public int userType;

    /**
     * Logs only the uid, nick, contribution and invisible flag; the portrait fields and the user
     * type are left out.
     */
    @Override
    public String toString() {
        return "RichTopItem{uid=" + uid + ", nickName=" + nickName + ", contribution=" + contribution
                + ", invisibleFlag=" + invisibleFlag + "}";
    }
}
