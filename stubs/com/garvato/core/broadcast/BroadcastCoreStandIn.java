package com.garvato.core.broadcast;

import com.yy.mobile.EventCenter;
import com.yy.mobile.ui.turntable.info.TurnTableLottoryInfo;

/**
 * Stand-in implementation of the host app's channel broadcast core: the receiving side of the
 * channel's lottery (treasure) broadcasts, which it puts on the host bus as the server's broadcast,
 * where the plug-in's turntable core hears them. Nothing arrives unless the host (or a test, as the
 * server would) calls {@link #receiveLotteryBroadcast}.
 */
public class BroadcastCoreStandIn implements BroadcastCore {

    /** A lottery broadcast of the channel arrived. */
    public void receiveLotteryBroadcast(TurnTableLottoryInfo info) {
        EventCenter.getDefault().post(info);
    }
}
