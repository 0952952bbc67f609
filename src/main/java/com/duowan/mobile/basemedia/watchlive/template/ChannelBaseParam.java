package com.duowan.mobile.basemedia.watchlive.template;

import android.os.Bundle;

/**
 * The channel a viewing room shows: top channel id, sub-channel id, the template the room is
 * laid out with and the anchor on stage. A room keeps one and changes its ids when it moves on
 * to another channel.
 */
public class ChannelBaseParam {
    /** Extra that carries the top channel id when a room is opened. */
    public static final String KEY_SID = "channel_sid";
    /** Extra that carries the sub-channel id when a room is opened. */
    public static final String KEY_SSID = "channel_ssid";
    /** Extra that carries the template id when a room is opened. */
    public static final String KEY_TEMPLATE_ID = "channel_template_id";

    private long sid;
    private long ssid;
    /**
     * Starts empty, and the setter turns null into "", so getTemplateId never returns null.
     */
    private String templateId = "";
    private long anchorUid;

    public ChannelBaseParam() {
    }

    public ChannelBaseParam(String templateId, long sid, long ssid) {
        setTemplateId(templateId);
        setChannelIds(sid, ssid);
    }

    /** Reads the ids and the template from the extras a room was opened with. */
    public static ChannelBaseParam fromBundle(Bundle bundle) {
        ChannelBaseParam param = new ChannelBaseParam();
        // A null bundle leaves both ids 0, the template empty and the anchor 0.
        if (bundle != null) {
            // Missing extras read as 0. The anchor uid is never read from the extras and has to be
            // set separately.
            param.setChannelIds(bundle.getLong(KEY_SID, 0L), bundle.getLong(KEY_SSID, 0L));
            param.setTemplateId(bundle.getString(KEY_TEMPLATE_ID, ""));
        }
        return param;
    }

    public void setChannelIds(long sid, long ssid) {
        this.sid = sid;
        this.ssid = ssid;
    }

    public long getSid() {
        return sid;
    }

    public long getSsid() {
        return ssid;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        // Null is kept as "", so callers can compare the id without a null check.
        this.templateId = templateId == null ? "" : templateId;
    }

    public long getAnchorUid() {
        return anchorUid;
    }

    public void setAnchorUid(long anchorUid) {
        this.anchorUid = anchorUid;
    }

    @Override
    public String toString() {
        return "ChannelBaseParam{sid=" + sid + ", ssid=" + ssid + ", templateId='" + templateId
                + "', anchorUid=" + anchorUid + '}';
    }
}
