package com.yy.ent.mobile.activitytemplate.dto.pb.nano;

import com.garvato.core.ent.protos.EntProtocol;

/**
 * Stand-in for the host app's activity-template protocol messages.
 */
public class Activity {

    /** Stand-in for Activity.AnchorPickInfo. */
    public static class AnchorPickInfo {
        /** The anchor's uid. */
        public long aid;
        public String nick;
        /** The anchor's signature, sent with a gift picked for this anchor. */
        public String sign;
        public String portraitUrl;
        public long picks;
        /** Whether the current user has picked this anchor. */
        public boolean hasPick;
        /** Picks needed to pass the anchor ranked just above. */
        public long catchPicks;
        public int rank;
        /** Place of the anchor in the draft's order. */
        public int order;
        /** -1 for a plain pick, else the gift type whose icon stands for the pick. */
        public long giftType;
        public String giftIcon;
    }

    /** Stand-in for Activity.PickInfoReq. */
    public static class PickInfoReq {
    }

    /** Stand-in for Activity.PickInfoRsp. */
    public static class PickInfoRsp {
        public long actId;
        /** PK type (1v1, draft ...). */
        public int type;
        /** 1 ready, 2 in progress, other values: no PK. */
        public int status;
        public int leftPicks;
        public String groupId;
        public String backgroundUrl;
        public String logoUrl;
        public String readyingMsg;
        /** Seconds left of the current stage. */
        public long leftTime;
        public AnchorPickInfo anchorOne;
        public AnchorPickInfo anchorTwo;
        public String choiceAnchorTips;
        public String choiceAnchorBtnTips;
        public String choiceAnchorDsc;
        public long fullBarPicks;
        public long highestPicks;
    }

    /** Stand-in for Activity.PickReq: a pick for one anchor in a group of an activity. */
    public static class PickReq {
        public Long actId;
        public String groupId;
        public Long aid;
    }

    /** Stand-in for Activity.PickRsp. */
    public static class PickRsp {
        /** Result code, 0 for success. */
        public int result;
        /** Picks the user has left in this round. */
        public int leftPicks;
        /** The picked anchor's pick count after this pick. */
        public long picks;
        public String msg;
    }

    /** Stand-in for Activity.ActPickNotice: the pick state of a PK activity, pushed by the server. */
    public static class ActPickNotice extends EntProtocol {
        public long actId;
        public int type;
        public int status;
        public String groupId;
        public String logoUrl;
        public String readyingMsg;
        /** Seconds left of the current stage. */
        public long leftTime;
        public AnchorPickInfo anchorOne;
        public AnchorPickInfo anchorTwo;
        public long fullBarPicks;
        public long highestPicks;
    }

    /** Stand-in for Activity.ActStartNotice: a PK activity starts, pushed by the server. */
    public static class ActStartNotice extends EntProtocol {
        public long actId;
        public int type;
        public String backgroundUrl;
        public String choiceAnchorTips;
        public String choiceAnchorBtnTips;
        public String choiceAnchorDsc;
    }

    /** Stand-in for Activity.ActEndNotice: a PK activity ends, pushed by the server. */
    public static class ActEndNotice extends EntProtocol {
        public long actId;
        public int type;
        public String backgroundUrl;
        public AnchorPickInfo[] pkAnchors;
    }
}
