package com.garvato.core.broadcast;

import com.duowan.mobile.entlive.events.BroadCastQueueEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.mobile.EventCenter;
import com.yy.mobile.ui.turntable.info.TurnTableLottoryInfo;

/**
 * Stand-in implementation of the host app's channel broadcast core: the receiving side of the
 * channel's lottery (treasure) broadcasts, which it hands to the plug-in on its bus as a
 * {@link BroadCastQueueEvent}. Nothing arrives unless the host (or a test, as the server would)
 * calls {@link #receiveLotteryBroadcast}.
 */
public class BroadcastCoreStandIn implements BroadcastCore {

    /** A lottery broadcast of the channel arrived. */
    public void receiveLotteryBroadcast(TurnTableLottoryInfo info) {
        Object bus = EventApi.getPluginBus("plugin_pluginunionlive");
        if (bus instanceof EventCenter) {
            ((EventCenter) bus).post(new BroadCastQueueEvent(info));
        }
    }
}
