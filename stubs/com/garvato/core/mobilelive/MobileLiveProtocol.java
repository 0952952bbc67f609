package com.garvato.core.mobilelive;

/**
 * Stand-in for the host app's MobileLiveProtocol.
 */
public class MobileLiveProtocol {

    /** Stand-in for MobileLiveProtocol.GetLiveSetRecordReq. */
    public static class GetLiveSetRecordReq {
        /** The replay whose record set is asked for. */
        public String replayId = "";
    }

    /** Stand-in for MobileLiveProtocol.GetLiveSetRecordRsp. */
    public static class GetLiveSetRecordRsp {
        /** 0 on success. */
        public Integer result = 0;
        /** The replay's play entries, one map of fields per entry. */
        public java.util.List<java.util.Map<String, String>> data = new java.util.ArrayList<>();
    }

    /** StatusType values. */
    public enum StatusType {
        ANCHOR_ID;

        /** The type's value on the wire: its position. */
        public int intValue() {
            return ordinal();
        }
    }
}
