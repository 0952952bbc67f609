package com.yy.mobile.ui.channelofficialInfo;

/**
 * One anchor of an official channel's anchor list, as the server sends it with an
 * {@code AnchorListResponseEvent}; {@link #isSubscribe} and {@link #isCurrent} are filled in on the
 * plug-in's side (subscription cache, the anchor now on the top mic).
 */
public class AnchorInfo {

    /** The anchor's uid. */
    public long uid;
    /** Nick name. */
    public String name;
    /** Short description of the anchor's show. */
    public String desc;
    /** Portrait URL. */
    public String avatar;
    /** Start of the anchor's show, in milliseconds. */
    public long startTime;
    /** True when the user follows the anchor. */
    public boolean isSubscribe;
    /** True for the anchor now live on the top mic. */
    public boolean isCurrent;

    @Override
    public String toString() {
        // Prints only the uid, the name and the two flags set on the plug-in side; desc, avatar
        // and startTime are left out.
        return "AnchorInfo{uid=" + uid + ", name=" + name + ", isCurrent=" + isCurrent
                + ", isSubscribe=" + isSubscribe + "}";
    }
}
