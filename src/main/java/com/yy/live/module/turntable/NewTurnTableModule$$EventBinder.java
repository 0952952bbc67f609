/*
 * Connects NewTurnTableModule to LoadModuleEvent on the default EventCenter. bindEvent stores the
 * target and subscribes only while the invoke flag is false. projectEventConsume passes each
 * LoadModuleEvent to loadGiftComponent only while the flag is set, and ignores any other object.
 */
package com.yy.live.module.turntable;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LoadModuleEvent;

public class NewTurnTableModule$$EventBinder extends EventProxy<NewTurnTableModule> {
    public NewTurnTableModule$$EventBinder(){}

    @Override public void projectEventConsume(Object arg) {
        if(invoke.get()){
        if(arg instanceof LoadModuleEvent ){
                target.loadGiftComponent((LoadModuleEvent)arg);
        }
        }
    }

    @Override
    public void bindEvent(NewTurnTableModule target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add((EventCenter.getDefault().register(LoadModuleEvent.class, true, false).subscribe(mProjectConsumer)));
        }
    }
}
