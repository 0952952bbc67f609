package com.yy.mobile.ui.profile.ui;

/**
 * The host of remote-configured activity beads (turntable, special gift panel): a
 * {@link ProfileHost}.
 */
public interface BeadHost extends ProfileHost {
}
