package com.garvato.core.mobilelive;

/**
 * Stand-in for the host app's info on the current mobile live: the anchor, where the anchor is,
 * the channel the live is authorised in and the program id. The host's mobile-live core fills it.
 */
public class MobileLiveInfo {

    /** Uid of the anchor. */
    public long anchorUid;

    /** Where the anchor says he is; empty when not told. */
    public String location = "";

    /** Top channel id the live is bound to. */
    public long authCid;

    /** Title of the live; empty when not told. */
    public String title = "";

    /** Id of the program being broadcast; empty when none. */
    public String programId = "";

    @Override
    public String toString() {
        return "MobileLiveInfo{anchorUid=" + anchorUid + ", location=" + location + ", authCid=" + authCid
                + ", programId=" + programId + "}";
    }
}
