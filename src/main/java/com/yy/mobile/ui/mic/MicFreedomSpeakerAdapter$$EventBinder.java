/*
 * Routes BasicUserInfoEvent from the shared EventCenter to a MicFreedomSpeakerAdapter. bindEvent
 * subscribes the inherited consumer once, and projectEventConsume forwards matching events only
 * while invoke is set.
 */
package com.yy.mobile.ui.mic;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.BasicUserInfoEvent;

public class MicFreedomSpeakerAdapter$$EventBinder extends EventProxy<MicFreedomSpeakerAdapter> {

    public void projectEventConsume(Object o) {
        if(invoke.get() && o instanceof BasicUserInfoEvent){
            target.onRequestBasicUserInfo((BasicUserInfoEvent)o);
        }

    }

    @Override
    public void bindEvent(MicFreedomSpeakerAdapter object) {
        // The compareAndSet guard keeps a second bindEvent from subscribing again.
        if(invoke.compareAndSet(false,true)){
            target = object;
            mSniperDisposableList.add(EventCenter.getDefault().register(BasicUserInfoEvent.class, true, false).subscribe(mProjectConsumer));

        }
    }

}
