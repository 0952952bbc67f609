package com.yy.mobile.ui.programinfo;

import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCore;

/**
 * Tells whose programme the room shows: the uid of the anchor on the channel's top microphone,
 * 0 when the microphone queue is empty or the user is in no channel.
 */
public final class UidProvider {

    private UidProvider() {
    }

    /** The current anchor's uid, 0 when there is none. */
    public static long getUid() {
        ChannelCore channelCore = CoreManager.getChannelCore();
        // A missing channel core yields 0, the same as an empty mic queue, so callers need not
        // check for null.
        return channelCore == null ? 0 : channelCore.getCurrentTopMicId();
    }
}
