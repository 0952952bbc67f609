package com.yy.mobile.ui.truelove;

import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCore;
import com.yy.mobile.util.DateUtil;
import com.yy.mobile.util.pref.PrefsManager;

import java.util.Date;

/**
 * The tip that the viewer's true-love membership runs out soon. Once shown it notes the channel
 * and the day, so it comes up at most once a day in a channel.
 */
public class TreasureDueTip extends TreasureTipView {
    private static final long SHOW_MS = 8000L;

    /** Shows how many days are left and notes today and this channel as done. */
    public void showDueTip(int leftDay) {
        // A leftDay of 0 or less shows the "runs out today" text.
        showText(leftDay <= 0 ? "你的珍爱团今天到期，记得续费哦" : "你的珍爱团还有" + leftDay + "天到期，记得续费哦", SHOW_MS);
        String today = DateUtil.getDateFormat("yyyy-MM-dd").format(new Date());
        // The day key and the channel key are stored separately, and the channel key carries no
        // day.
        PrefsManager.instance().putBoolean("TODAY_SHOWN_DUE_PERF" + today, true);
        ChannelCore channelCore = CoreManager.getCore(ChannelCore.class);
        // With no current channel, only the day is noted.
        if (channelCore != null && channelCore.getCurrentChannelInfo() != null) {
            PrefsManager.instance().putBoolean("DUE_SID_PEFR" + channelCore.getCurrentChannelInfo().topSid, true);
        }
    }
}
