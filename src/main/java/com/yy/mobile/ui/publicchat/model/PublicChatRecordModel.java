/*
 * Chat model for replay: replayed messages arrive as ReplayCurrentMessageEvent through the
 * generated binder, and each is copied and reposted as a PublicChatMessageEvent, the same event
 * type the live model posts.
 */
package com.yy.mobile.ui.publicchat.model;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ReplayCurrentMessageEvent;
import com.yy.mobile.ui.publicchat.model.event.PublicChatMessageEvent;
import com.garvato.core.channel.ChannelMessage;

import java.util.List;

public class PublicChatRecordModel extends PublicChatBaseModel implements EventCompat {

    @BusEvent(sync = true)
    public void updateReplayCurrentMessage(ReplayCurrentMessageEvent event) {
        List<ChannelMessage> messages = event.getMessages();
        for (ChannelMessage message : messages) {
            ChannelMessage newMessage = message.getInstanceCopy();
            EventCenter.getDefault().post(new PublicChatMessageEvent(newMessage));
        }
    }

    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused across bind and unbind cycles; unbinding is
        // skipped if binding never ran.
        if (null == eventBinder) {
            eventBinder = new PublicChatRecordModel$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (null != eventBinder) {
            eventBinder.unBindEvent();
        }
    }
}
