package com.yy.mobile.ui.pk.model;

import com.yy.ent.mobile.activitytemplate.dto.pb.nano.Activity;

import java.io.Serializable;

/**
 * One row of the PK ranking: an anchor's rank, face, nick and picks, and whether the current user
 * picked the anchor.
 */
public class PkRankingItem implements Serializable {

    /**
     * When built by of(), this is the anchor's aid.
     */
    private final long uid;
    private final int rank;
    private final String portraitUrl;
    private final String nick;
    private final long pickCount;
    private final boolean hasPick;

    public PkRankingItem(long uid, int rank, String portraitUrl, String nick, long pickCount, boolean hasPick) {
        this.uid = uid;
        this.rank = rank;
        this.portraitUrl = portraitUrl;
        this.nick = nick;
        this.pickCount = pickCount;
        this.hasPick = hasPick;
    }

    /** The row of an anchor of a PK's result. */
    public static PkRankingItem of(Activity.AnchorPickInfo anchor) {
        // The fields are copied as the server sent them and the rank is not recomputed from the
        // picks, so rows keep the server's ranks and ties.
        return new PkRankingItem(anchor.aid, anchor.rank, anchor.portraitUrl, anchor.nick, anchor.picks,
                anchor.hasPick);
    }

    public long getUid() {
        return uid;
    }

    public int getRank() {
        return rank;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getNick() {
        return nick;
    }

    public long getPickCount() {
        return pickCount;
    }

    public boolean isHasPick() {
        return hasPick;
    }
}
