package com.garvato.core.vip;

/**
 * Stand-in for the host app's VIP level of a user.
 */
public class VipInfo {
    public long uid;
    public int vipLevel;

    public VipInfo(long uid, int vipLevel) {
        this.uid = uid;
        this.vipLevel = vipLevel;
    }
}
