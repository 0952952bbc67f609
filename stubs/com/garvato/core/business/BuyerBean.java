package com.garvato.core.business;

/**
 * Stand-in for the host app's record of a viewer who is looking at the goods of the live shop.
 */
public class BuyerBean {
    public long uid;
    public String nick;

    public BuyerBean() {
    }

    public BuyerBean(long uid, String nick) {
        this.uid = uid;
        this.nick = nick;
    }

    @Override
    public String toString() {
        return "BuyerBean{uid=" + uid + ", nick=" + nick + "}";
    }
}
