package com.yy.mobile.ui.firstrecharge.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The lucky-bag (first-charge packet) notice the server pushes, posted on the host bus as it is:
 * {@code messageType} 1 = the bag's prize result, 2 = the answer to a claim; {@code result} 0 =
 * the first-charge offer is open, 1 = failed, 2 = drawn; {@code extendInfo} carries e.g. "errmsg".
 */
public class MiPacketInfo {

    public int messageType;
    public int result;
    /**
     * Starts empty, so keys such as "errmsg" can be looked up without a null check.
     */
    public Map<String, Object> extendInfo = new HashMap<>();

    /**
     * The constructor leaves extendInfo empty.
     */
    public MiPacketInfo(int messageType, int result) {
        this.messageType = messageType;
        this.result = result;
    }

    @Override
    public String toString() {
        return "MiPacketInfo{messageType=" + messageType + ", result=" + result + ", extendInfo=" + extendInfo + "}";
    }
}
