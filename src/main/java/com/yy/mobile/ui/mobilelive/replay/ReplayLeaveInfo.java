/*
 * A plain value holder with six public fields and chained setters that each return the same
 * instance. Its Parcelable support writes and reads the fields in one fixed order, so the object
 * comes back whole when it is put into an intent and read out again.
 */
package com.yy.mobile.ui.mobilelive.replay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the after-replay page needs of the replay just left: anchor, programme, play and
 * background urls, title and the replay type it came from. Filled with chained setters and handed
 * to the page as an intent extra.
 */
public class ReplayLeaveInfo implements Parcelable {

    /**
     * The fields are public and mutable; the setters only add chaining, as in new
     * ReplayLeaveInfo().setmAnchorUid(1).setmPlayUrl(url).
     */
    public long mAnchorUid;
    public String mProgamId;
    public String mPlayUrl;
    public String mBgImgUrl;
    public String mMobileLiveTitle;
    public int mReplayTypeFrom;

    public ReplayLeaveInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: a long, four strings, then an int.
     * Reordering either side without the other shifts every later field.
     */
    protected ReplayLeaveInfo(Parcel in) {
        mAnchorUid = in.readLong();
        mProgamId = in.readString();
        mPlayUrl = in.readString();
        mBgImgUrl = in.readString();
        mMobileLiveTitle = in.readString();
        mReplayTypeFrom = in.readInt();
    }

    public ReplayLeaveInfo setmAnchorUid(long anchorUid) {
        mAnchorUid = anchorUid;
        return this;
    }

    public ReplayLeaveInfo setmProgamId(String progamId) {
        mProgamId = progamId;
        return this;
    }

    public ReplayLeaveInfo setmPlayUrl(String playUrl) {
        mPlayUrl = playUrl;
        return this;
    }

    public ReplayLeaveInfo setmBgImgUrl(String bgImgUrl) {
        mBgImgUrl = bgImgUrl;
        return this;
    }

    public ReplayLeaveInfo setmMobileLiveTitle(String title) {
        mMobileLiveTitle = title;
        return this;
    }

    public ReplayLeaveInfo setmReplayTypeFrom(int replayTypeFrom) {
        mReplayTypeFrom = replayTypeFrom;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mAnchorUid);
        dest.writeString(mProgamId);
        dest.writeString(mPlayUrl);
        dest.writeString(mBgImgUrl);
        dest.writeString(mMobileLiveTitle);
        dest.writeInt(mReplayTypeFrom);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    /**
     * Parcelable needs this to rebuild the object when the extra is read back.
     */
    public static final Creator<ReplayLeaveInfo> CREATOR = new Creator<ReplayLeaveInfo>() {
        @Override
        public ReplayLeaveInfo createFromParcel(Parcel in) {
            return new ReplayLeaveInfo(in);
        }

        @Override
        public ReplayLeaveInfo[] newArray(int size) {
            return new ReplayLeaveInfo[size];
        }
    };

    @Override
    public String toString() {
        // The background url is left out of this text.
        return "ReplayLeaveInfo{anchorUid=" + mAnchorUid + ", progamId=" + mProgamId + ", playUrl=" + mPlayUrl
                + ", title=" + mMobileLiveTitle + ", replayTypeFrom=" + mReplayTypeFrom + "}";
    }
}
