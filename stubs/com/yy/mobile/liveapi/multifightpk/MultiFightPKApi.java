package com.yy.mobile.liveapi.multifightpk;

/**
 * Stand-in for the host app's multi-person PK API: whether a multi-person PK runs in the room.
 */
public interface MultiFightPKApi {

    /** True while a multi-person PK runs in the current room. */
    boolean isStarted();

    /** The label the PK gives the anchor {@code uid} (e.g. "A"), or null when it gives none. */
    String getLabelByUid(long uid);
}
