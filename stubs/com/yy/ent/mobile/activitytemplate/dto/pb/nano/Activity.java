package com.yy.ent.mobile.activitytemplate.dto.pb.nano;

/**
 * Stand-in for the host app's activity-template protocol messages.
 */
public class Activity {

    /** Stand-in for Activity.AnchorPickInfo. */
    public static class AnchorPickInfo {
    }

    /** Stand-in for Activity.PickInfoReq. */
    public static class PickInfoReq {
    }

    /** Stand-in for Activity.PickInfoRsp. */
    public static class PickInfoRsp {
    }

    /** Stand-in for Activity.PickReq: a pick for one anchor in a group of an activity. */
    public static class PickReq {
        public Long actId;
        public String groupId;
        public Long aid;
    }

    /** Stand-in for Activity.PickRsp. */
    public static class PickRsp {
    }
}
