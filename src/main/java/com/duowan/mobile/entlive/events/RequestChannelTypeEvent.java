/*
 * Holds the answer to a channel type request: a top and sub channel id, a second pair of ids, an
 * int type, a user id and a map of extra info. The channel ids are strings, and all seven fields
 * are public final and stored as passed.
 */
package com.duowan.mobile.entlive.events;

import java.util.Map;

/**
 * Carries the answer to the channel type request.
 */
public class RequestChannelTypeEvent {
    public final String topCid;
    public final String subCid;
    /**
     * reTopCid and reSubCid are a pair kept apart from topCid and subCid; all four are Strings
     * taken in that order, so swapped arguments still compile.
     */
    public final String reTopCid;
    public final String reSubCid;
    public final int type;
    public final long uid;
    public final Map<String, String> extendInfo;

    public RequestChannelTypeEvent(String topCid, String subCid, String reTopCid, String reSubCid, int type, long uid,
            Map<String, String> extendInfo) {
        this.topCid = topCid;
        this.subCid = subCid;
        this.reTopCid = reTopCid;
        this.reSubCid = reSubCid;
        this.type = type;
        this.uid = uid;
        this.extendInfo = extendInfo;
    }

    @Override
    public String toString() {
        return "RequestChannelTypeEvent{topCid=" + topCid + ", subCid=" + subCid + ", reTopCid=" + reTopCid
                + ", reSubCid=" + reSubCid + ", type=" + type + ", uid=" + uid + ", extendInfo=" + extendInfo
                + "}";
    }
}
