package com.yy.mobile.ui.mobilelive.danmumvp;

import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.mobilelive.MobileLiveReplayDanmuCore;
import com.yy.live.module.giftdanmu.DanmuManager;
import com.yy.mobile.EventCenter;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.main.events.ReplayCurrentMessageEvent;

/**
 * The plug-in's replay-danmu service (a Darts service, made when first looked up): from then on
 * the chat lines of the replay's current position, which the host hands over in
 * {@link ReplayCurrentMessageEvent}, go to the danmu queue as replayed lines, for
 * {@link ReplayDanMuComponent} to show.
 */
public class MobileLiveReplayDanmuCoreImpl implements MobileLiveReplayDanmuCore {

    public MobileLiveReplayDanmuCoreImpl() {
        // The subscription is made in the constructor and nothing here ends it, so it lives as
        // long as this service.
        EventCenter.getDefault().register(ReplayCurrentMessageEvent.class, true, true).subscribe(event -> {
            for (ChannelMessage message : event.getMessages()) {
                // The replay flag is set on what getInstanceCopy returns, not on the message held
                // by the event.
                ChannelMessage line = message.getInstanceCopy();
                line.isReplay = true;
                // Each line is queued one at a time, in the order the event lists them.
                DanmuManager.getInstance().appendChannelMessage(line, AppConfig.getInstance().getAppContext());
            }
        });
    }
}
