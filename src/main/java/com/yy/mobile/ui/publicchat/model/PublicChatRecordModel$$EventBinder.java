/*
 * Connects PublicChatRecordModel to ReplayCurrentMessageEvent: bindEvent stores the target and
 * registers the consumer, and each event is forwarded to updateReplayCurrentMessage while binding
 * is active.
 */
package com.yy.mobile.ui.publicchat.model;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ReplayCurrentMessageEvent;

public class PublicChatRecordModel$$EventBinder extends EventProxy<PublicChatRecordModel> {

    public void projectEventConsume(Object o) {
        // Events that arrive while invoke is false are ignored.
        if(!invoke.get())
            return;
        if(o instanceof ReplayCurrentMessageEvent) {
            ((PublicChatRecordModel) target).updateReplayCurrentMessage((ReplayCurrentMessageEvent) o);
        }
    }

    @Override
    public void bindEvent(PublicChatRecordModel target) {
        // compareAndSet means repeated bindEvent calls register only once.
        if(invoke.compareAndSet(false,true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(ReplayCurrentMessageEvent.class, true, true).subscribe(mProjectConsumer));
        }
    }
}
