/*
 * Wires a RedPacketResultListComponent to the default EventCenter so that chat-emotion dismiss
 * events and chat-input show events reach its handlers. bindEvent registers both event types once
 * and passes them to mProjectConsumer. projectEventConsume then sends each event, by its type, to
 * the matching target method while the proxy is still bound.
 */
package com.yy.mobile.ui.redpacket.ui;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ChatEmotionDismissEvent;
import com.yy.mobile.plugin.main.events.ShowChatInputEvent;

public class RedPacketResultListComponent$$EventBinder extends EventProxy<RedPacketResultListComponent> {

    @Override
    public void bindEvent(RedPacketResultListComponent target) {
        // compareAndSet lets only the first bind register subscriptions and set the target; a
        // later call made while the flag is still set changes nothing.
        if(invoke.compareAndSet(false, true)) {
            this.target = target;
            this.mSniperDisposableList.add(EventCenter.getDefault().register(ChatEmotionDismissEvent.class, true, false).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventCenter.getDefault().register(ShowChatInputEvent.class, true, false).subscribe(this.mProjectConsumer));
        }

    }

    public void projectEventConsume(Object event) {
        // Events that arrive after the bound flag is cleared are dropped instead of reaching the
        // target.
        if(this.invoke.get()) {
            if(event instanceof ChatEmotionDismissEvent) {
                ((RedPacketResultListComponent)this.target).onChatEmotionComponentDismiss((ChatEmotionDismissEvent)event);
            }

            if(event instanceof ShowChatInputEvent) {
                ((RedPacketResultListComponent)this.target).onShowChatInputBroadcast((ShowChatInputEvent)event);
            }

        }
    }
}
