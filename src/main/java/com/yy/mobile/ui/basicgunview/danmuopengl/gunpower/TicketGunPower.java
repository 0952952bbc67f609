package com.yy.mobile.ui.basicgunview.danmuopengl.gunpower;

import com.yy.mobile.ui.basicgunview.newgunpower.GunPower;

/**
 * A danmu line that carries a channel ticket (a link into another channel): tapping it joins the
 * channel {@link #sid}/{@link #subSid}.
 */
public class TicketGunPower extends GunPower {

    /** Top channel of the ticket. */
    public long sid;
    /** Sub channel of the ticket. */
    public long subSid;

    public TicketGunPower(long uid, String text, String nickname, long sid, long subSid, long selfUid) {
        super(uid, text, selfUid);
        // sid and subSid are stored as given, with no check.
        this.nickname = nickname;
        this.sid = sid;
        this.subSid = subSid;
    }
}
