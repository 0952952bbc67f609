package com.duowan.mobile.entlive.events;

import java.util.Map;

/**
 * Carries the answer to sending a red packet (0 ok, 1 failed with "errmsg", 2 vault not enough).
 */
public class SendRedPacketRspEvent {
    public final int result;
    public final long oper;
    public final Map<String, Object> extendInfo;

    /**
     * Map values are typed Object, so readers must check and cast each one; the map is not copied.
     */
    public SendRedPacketRspEvent(int result, long oper, Map<String, Object> extendInfo) {
        this.result = result;
        this.oper = oper;
        this.extendInfo = extendInfo;
    }

    @Override
    public String toString() {
        return "SendRedPacketRspEvent{result=" + result + ", oper=" + oper + ", extendInfo=" + extendInfo
                + "}";
    }
}
