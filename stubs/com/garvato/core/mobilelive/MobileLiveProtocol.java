package com.garvato.core.mobilelive;

/**
 * Stand-in for the host app's MobileLiveProtocol.
 */
public class MobileLiveProtocol {

    /** Stand-in for MobileLiveProtocol.GetLiveSetRecordReq. */
    public static class GetLiveSetRecordReq {
    }

    /** Stand-in for MobileLiveProtocol.GetLiveSetRecordRsp. */
    public static class GetLiveSetRecordRsp {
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
