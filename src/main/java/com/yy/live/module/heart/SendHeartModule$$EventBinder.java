/*
 * Connects a SendHeartModule to the default EventCenter. bindEvent subscribes the inherited
 * mProjectConsumer to OpenPersonalPageEvent and JoinChannelSuccessEvent, and projectEventConsume
 * forwards each event to the module's matching handler while invoke is true.
 */
package com.yy.live.module.heart;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.OpenPersonalPageEvent;

/**
 * Generate Code，Please do not modify！
 * target class:com.yy.live.module.heart.SendHeartModule
 */
public class SendHeartModule$$EventBinder extends EventProxy<SendHeartModule> {
    @Override
    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof OpenPersonalPageEvent) {
                ((SendHeartModule) target).openPersonalFragment((OpenPersonalPageEvent) event);
            }
            if (event instanceof JoinChannelSuccessEvent) {
                ((SendHeartModule) target).onJoinChannelSuccess((JoinChannelSuccessEvent) event);
            }
        }
    }

    @Override
    public void bindEvent(SendHeartModule target) {
        // compareAndSet keeps a second bindEvent call, such as a repeated onEventBind, from
        // subscribing twice.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(OpenPersonalPageEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent.class, true, true).subscribe(mProjectConsumer));
        }
    }
}
