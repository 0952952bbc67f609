/*
 * Routes event-bus events to a MicFreedomComponent. bindEvent stores the target and subscribes the
 * inherited mProjectConsumer to ChannelInfoUpdateEvent and DisableVoiceEvent on the shared
 * EventCenter, keeping each subscription in mSniperDisposableList. projectEventConsume hands each
 * event to the target's handler for its type.
 */
package com.yy.mobile.ui.mic;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent;
import com.yy.mobile.plugin.main.events.DisableVoiceEvent;

public class MicFreedomComponent$$EventBinder extends EventProxy<MicFreedomComponent> {

    public void projectEventConsume(Object o) {
        // Events are dropped while invoke is false, which is the case before bindEvent has run.
        if(invoke.get()){
            if(o instanceof ChannelInfoUpdateEvent){
                target.updateCurrentChannelInfo((ChannelInfoUpdateEvent)o);
            }
            if(o instanceof DisableVoiceEvent){
                target.disableVoice((DisableVoiceEvent)o);
            }
        }

    }

    @Override
    public void bindEvent(MicFreedomComponent object) {
        // compareAndSet makes a repeated bindEvent a no-op while bound, so the subscriptions are
        // never added twice.
        if(invoke.compareAndSet(false,true)){
            target = object;
            mSniperDisposableList.add(EventCenter.getDefault().register(ChannelInfoUpdateEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(DisableVoiceEvent.class, true, true).subscribe(mProjectConsumer));

        }
    }

}
