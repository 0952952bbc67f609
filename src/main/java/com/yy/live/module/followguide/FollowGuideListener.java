package com.yy.live.module.followguide;

import android.content.Context;
import android.view.View;

/**
 * What the follow guide needs to know about the header that hosts it: the anchor, the follow
 * button and its state, the screen state.
 */
public interface FollowGuideListener {

    /** A context for the guide's views. */
    Context provideContext();

    /** The uid of the anchor to follow. */
    long getUid();

    /** The follow button the guide points at. */
    View getFollowIcon();

    /** True once the follow state of the anchor is known. */
    boolean hasQueryFollow();

    /** True if the user already follows the anchor. */
    boolean isFollowed();

    /** True in landscape. */
    boolean isLandscape();

    /** True while the chat input is open. */
    boolean isChatInputShow();

    /** True in an official channel. */
    boolean isChannelOfficial();
}
