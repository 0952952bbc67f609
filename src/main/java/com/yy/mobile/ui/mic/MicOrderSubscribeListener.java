package com.yy.mobile.ui.mic;

import com.garvato.core.channel.micinfo.MicInfo;

/**
 * What a mic-queue row asks of the list's owner: follow or unfollow the user in a row, and the
 * admin menu of a row. Positions are adapter positions.
 */
public interface MicOrderSubscribeListener {

    /** The admin menu of the row at {@code position} (holding {@code micInfo}) is opened. */
    void onItemChanged(int position, MicInfo micInfo);

    /** Follow the user in the row at {@code position}; {@code newNick} is the text to show meanwhile. */
    void onItemClick(int position, String newNick, int subscribe);

    /** Unfollow the user in the row at {@code position}, after the user confirms. */
    void showUnfollowConfirm(int position, String newNick, int subscribe);

    /** True when the list is shown in landscape. */
    boolean isLandscape();
}
