package com.yy.ent.mobile.memeda.domain.mobile.pb.nano;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's personal-info-card protocol messages (protobuf nano classes): only
 * the share-rank answer, the ranking of users by how often they shared the live room ("代言榜").
 */
public final class PersonalInfoCardPro {

    private PersonalInfoCardPro() {
    }

    /** The server's answer to a share-rank query: the ranked users. */
    public static final class ShareRankRsp {

        /** The ranked users, best first. */
        public List<ShareRank> list = new ArrayList<>();

        /** One user of the share ranking. */
        public static final class ShareRank {

            /** The user's uid; 0 for none. */
            public long uid;
            /** Nick name. */
            public String name = "";
            /** Portrait URL. */
            public String avatar = "";
            /** How many times the user shared the live room. */
            public long shareAmount;
            /** Fans the shares brought in ("拉粉数"). */
            public long attractAmount;

            @Override
            public String toString() {
                return "ShareRank{uid=" + uid + ", name=" + name + ", shareAmount=" + shareAmount
                        + ", attractAmount=" + attractAmount + "}";
            }
        }
    }
}
