/*
 * Holds a red packet list answer: a result code, a count, the packets and extra info, all public
 * final and stored as passed.
 */
package com.duowan.mobile.entlive.events;

import java.util.Map;

/**
 * Carries the red packet list answer.
 */
public class RedPacketListRspEvent {
    public final int result;
    public final int count;
    /**
     * Keyed by string, each value itself a string-to-string map; count is a separate field and
     * nothing checks it against this map's size.
     */
    public final Map<String, Map<String, String>> packetList;
    public final Map<String, String> extendInfo;

    public RedPacketListRspEvent(int result, int count, Map<String, Map<String, String>> packetList,
            Map<String, String> extendInfo) {
        this.result = result;
        this.count = count;
        this.packetList = packetList;
        this.extendInfo = extendInfo;
    }

    @Override
    public String toString() {
        return "RedPacketListRspEvent{result=" + result + ", count=" + count + ", packetList=" + packetList
                + ", extendInfo=" + extendInfo + "}";
    }
}
