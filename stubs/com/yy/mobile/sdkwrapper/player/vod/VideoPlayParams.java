package com.yy.mobile.sdkwrapper.player.vod;

/**
 * Stand-in for the host SDK wrapper's VOD play parameters: what to play and whose video it is.
 */
public class VideoPlayParams {

    public String playUrl;
    /** Whether the video is a list-authorised (paid) one: touching it asks for authorisation. */
    public boolean isListAuth;
    /** The video's width over its height, once known; 0 before. */
    public float aspectRatio;
    public long resId;
    public long anchorUid;
    /** The uid of the video's owner, when it is not the anchor's own. */
    public long ownerUid;
    /** Why the video was kept (shown with a replay). */
    public String storeReason;

    @Override
    public String toString() {
        return "VideoPlayParams{playUrl=" + playUrl + ", resId=" + resId + ", anchorUid=" + anchorUid + "}";
    }
}
