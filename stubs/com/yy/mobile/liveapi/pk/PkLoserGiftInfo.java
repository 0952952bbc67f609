package com.yy.mobile.liveapi.pk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app's PK loser gift info: the channel it is for, the gifts the loser side
 * has received towards its target, and the guide status.
 */
public class PkLoserGiftInfo {

    public long topSid;
    public long subSid;
    public int currentNum;
    public int targetNum;
    public int hitCount;
    public int guidStatus;
    public Map<String, Object> extras = new HashMap<>();

    @Override
    public String toString() {
        return "PkLoserGiftInfo{topSid=" + topSid + ", subSid=" + subSid + ", currentNum=" + currentNum
                + ", targetNum=" + targetNum + ", hitCount=" + hitCount + ", guidStatus=" + guidStatus
                + ", extras=" + extras + "}";
    }
}
