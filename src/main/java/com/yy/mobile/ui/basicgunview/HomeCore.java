package com.yy.mobile.ui.basicgunview;

import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCore;

import java.util.HashMap;

/**
 * Joins a channel that a danmu line points at (a tapped channel ticket) through the channel core.
 */
public class HomeCore {

    /** Key of the join parameters that says where the join started. */
    public static final String PARAM_FROM = "from";

    /**
     * Joins the channel topSid/subSid.
     *
     * @param from where the join started, e.g. {@link YYChannelConstant#FROM_GUN_SCREEN_CLICK}
     */
    public void joinChannel(long topSid, long subSid, String from) {
        ChannelCore channelCore = CoreManager.getChannelCore();
        // Without a channel core the join is skipped silently.
        if (channelCore == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(PARAM_FROM, from);
        // The start point travels only in params, under PARAM_FROM.
        channelCore.joinChannel(topSid, subSid, "", "", params);
    }
}
