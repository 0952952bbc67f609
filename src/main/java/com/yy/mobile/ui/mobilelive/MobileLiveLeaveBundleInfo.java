/*
 * Carries the figures and flags collected when a live or replay page is left. The constructor sets
 * only anchorId. The other fields start at zero, false or an empty string and are filled in groups
 * through chained setters, each of which overwrites its fields and returns the same object.
 * mobileLiveTitle and isShowKnowDialog have no setter and must be assigned directly. toString
 * writes every field into one line for logging.
 */
package com.yy.mobile.ui.mobilelive;

import com.google.gson.annotations.SerializedName;

/**
 * 从直播或者回放页离开，需要在主播中心做一些操作，需要的一些信息的集合
 */
public class MobileLiveLeaveBundleInfo {
    public boolean isIntentReplay = false; //需要播放回放吗

    public long praiseNum;
    public long guestNum;
    public long followNum;
    public long timeLength;
    public long anchorId;
    /**
     * String fields start as "" so readers and toString see an empty string rather than null until
     * a setter runs; the setters store whatever they are given, null included.
     */
    public String replayId = "";
    public String playUrl = "";
    public String bgImgUrl = "";
    public String mobileLiveTitle = "";

    public String title = "";
    public String errorMsg = "";
    public boolean isLiveTurn = false;
    /**
     * Gson reads and writes this field under the JSON key "LeaveType" with a capital L, so
     * renaming the Java field leaves the serialized form unchanged but editing the annotation does
     * not.
     */
    @SerializedName("LeaveType")
    public int leaveType;
    public long tid;
    public long sid;
    public long timeStart;
    public boolean isLandscape = false;
    public long descantTopSid;
    public long descantSubSid;
    public boolean isKickOff = false;
    public boolean isPricyReason = false;
    public boolean isShowKnowDialog = false;

    public MobileLiveLeaveBundleInfo(long anchorId) {
        this.anchorId = anchorId;
    }

    /**
     * The parameter order here (praise, guest, follow, start, length) differs from the field
     * declaration order, so callers must follow the parameter list when passing the five counters.
     */
    public MobileLiveLeaveBundleInfo setCountStats(long praiseNum, long guestNum, long followNum, long timeStart, long timeLength) {
        this.praiseNum = praiseNum;
        this.guestNum = guestNum;
        this.followNum = followNum;
        this.timeStart = timeStart;
        this.timeLength = timeLength;
        return this;
    }

    public MobileLiveLeaveBundleInfo setTitleAndError(String title, String errorMsg) {
        this.title = title;
        this.errorMsg = errorMsg;
        return this;
    }

    public MobileLiveLeaveBundleInfo setChannelIds(long tid, long sid) {
        this.tid = tid;
        this.sid = sid;
        return this;
    }

    /**
     * leaveType has no setter of its own; it is only written together with the turn flag here.
     */
    public MobileLiveLeaveBundleInfo setLiveTurn(boolean isLiveTurn, int leaveType) {
        this.isLiveTurn = isLiveTurn;
        this.leaveType = leaveType;
        return this;
    }

    public MobileLiveLeaveBundleInfo setLandscape(boolean landscape) {
        isLandscape = landscape;
        return this;
    }

    public MobileLiveLeaveBundleInfo setDescantSids(long topSid, long subSid) {
        this.descantTopSid = topSid;
        this.descantSubSid = subSid;
        return this;
    }

    /**
     * Replaces the replay id and both URL defaults in one call, together with the flag that asks
     * for replay playback.
     */
    public MobileLiveLeaveBundleInfo setReplayInfo(boolean isIntentReplay, String replayId, String playUrl, String bgImgUrl) {
        this.isIntentReplay = isIntentReplay;
        this.replayId = replayId;
        this.playUrl = playUrl;
        this.bgImgUrl = bgImgUrl;
        return this;
    }

    public MobileLiveLeaveBundleInfo setKickOffFlags(boolean isKickOff, boolean isPricyReason) {
        this.isKickOff = isKickOff;
        this.isPricyReason = isPricyReason;
        return this;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MobileLiveLeaveBundleInfo{");
        sb.append("isIntentReplay=").append(isIntentReplay);
        sb.append(", praiseNum=").append(praiseNum);
        sb.append(", guestNum=").append(guestNum);
        // In the log line followNum is labelled guanzhuNum, playUrl and bgImgUrl appear as playurl
        // and bgImgurl, and leaveType as LeaveType, so searches in logs must use these labels.
        sb.append(", guanzhuNum=").append(followNum);
        sb.append(", timeLength=").append(timeLength);
        sb.append(", anchorId=").append(anchorId);
        sb.append(", replayId='").append(replayId).append('\'');
        sb.append(", playurl='").append(playUrl).append('\'');
        sb.append(", bgImgurl='").append(bgImgUrl).append('\'');
        sb.append(", mobileLiveTitle='").append(mobileLiveTitle).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", errorMsg='").append(errorMsg).append('\'');
        sb.append(", isLiveTurn=").append(isLiveTurn);
        sb.append(", LeaveType=").append(leaveType);
        sb.append(", tid=").append(tid);
        sb.append(", sid=").append(sid);
        sb.append(", timeStart=").append(timeStart);
        sb.append(", isLandscape=").append(isLandscape);
        sb.append(", descantTopSid=").append(descantTopSid);
        sb.append(", descantSubSid=").append(descantSubSid);
        sb.append(", isKickOff=").append(isKickOff);
        sb.append(", isPricyReason=").append(isPricyReason);
        sb.append(", isShowKnowDialog=").append(isShowKnowDialog);
        sb.append('}');
        return sb.toString();
    }
}
