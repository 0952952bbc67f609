package com.yy.mobile.ui.channelofficialInfo;

/**
 * One programme of an official channel's schedule ("节目预告"), as the server sends it with a
 * {@code ProgramPreListEvent}; {@link #isFollow} and {@link #fans} change when the user reserves or
 * cancels it.
 */
public class ProgramPreItemInfo {

    /** Row layout kind in the schedule list, 0 to 2. */
    public int viewType;
    /** The programme's event id, the key of reservations. */
    public int eventId;
    /** Uid of the anchor who hosts it. */
    public long uid;
    /** Title. */
    public String title;
    /** Description; empty for none. */
    public String desc;
    /** Tip about the programme's cycle (e.g. "每周五"); empty for none. */
    public String cycleTips;
    /** The business the programme belongs to. */
    public String biz;
    /** Start time, in milliseconds. */
    public long timeStart;
    /** Number of users who reserved it. */
    public int fans;
    /** True when the user has reserved it. */
    public boolean isFollow;
    /** Thumbnail URL. */
    public String thumb;
    /** Kind of preview: 1 is a video preview. */
    public int previewType;
    /** Preview video URL. */
    public String video;

    @Override
    public String toString() {
        // Prints the key, the title to tell rows apart, and the two fields that change on
        // reserving or cancelling (isFollow, fans). URLs and the description are left out.
        return "ProgramPreItemInfo{eventId=" + eventId + ", title=" + title + ", isFollow=" + isFollow
                + ", fans=" + fans + "}";
    }
}
