package com.yy.mobile.ui.publicchat.model.medal;

import com.yy.mobile.ui.publicchat.model.medal.listener.MedalLoadListener;
import com.garvato.core.basechannel.ChannelBlacklistService;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.medal.MedalSpannableModel;
import com.garvato.core.CoreManager;

public abstract class BaseMedalSpannableModel extends MedalSpannableModel {

    /**
     * 消息所在频道在列表中时不显示徽章
     */
    public void updateShowFlag(ChannelMessage message) {
        // Decides whether this message shows medals; every subclass calls it first, because medalEnabled
        // carries over from the previous message.
        medalEnabled = !((ChannelBlacklistService) CoreManager.getChannelCore()).getBlacklist().contains(message.sid);
    }

    /**
     * Does nothing here; only models that load images asynchronously keep the listener.
     */
    public void setListener(MedalLoadListener listener) {

    }

}
