/*
 * Routes five event types from the default EventCenter to one NobleProfileComponet: login success,
 * growup card replies, the flash-light query and set replies, and honour changes. bindEvent
 * subscribes the shared project consumer to each type once. projectEventConsume then casts every
 * delivered event and calls the matching handler on the bound target. While invoke is false,
 * delivered events are dropped, so bindEvent must run before any handler can fire.
 * NobleGrowupCardRspEvent is also routed to NobleDuetoController by its own binder, so one reply
 * can update both components.
 */
package com.yy.live.module.noble;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.main.events.NobleActFlastLightRspEvent;
import com.yy.mobile.plugin.main.events.NobleGrowupCardRspEvent;
import com.yy.mobile.plugin.main.events.NobleHonourChangedEvent;
import com.yy.mobile.plugin.main.events.SetNobleActFlastLightRspEvent;

public class NobleProfileComponet$$EventBinder extends EventProxy<NobleProfileComponet> {

    public  void projectEventConsume(Object event) {

        // The checks are independent ifs, so an event matching more than one listed type would be
        // passed to each matching handler.
        if (invoke.get()) {
            if (event instanceof LoginSucceedEvent) {
                ((NobleProfileComponet)target).onLoginSucceed((LoginSucceedEvent)event);
            }
            if (event instanceof NobleGrowupCardRspEvent) {
                ((NobleProfileComponet)target).onNobelGrowupCardRsp((NobleGrowupCardRspEvent)event);
            }
            if (event instanceof NobleActFlastLightRspEvent) {
                ((NobleProfileComponet)target).onNobelActFlastLightRsp((NobleActFlastLightRspEvent)event);
            }
            if (event instanceof SetNobleActFlastLightRspEvent) {
                ((NobleProfileComponet)target).onSetNobelActFlastLightRsp((SetNobleActFlastLightRspEvent)event);
            }
            if (event instanceof NobleHonourChangedEvent) {
                ((NobleProfileComponet)target).onNobleHonourChanged((NobleHonourChangedEvent)event);
            }
        }
    }

    @Override
    public void bindEvent(NobleProfileComponet target) {

        // compareAndSet makes only the first call store the target and add the five subscriptions;
        // a second call with another component changes nothing.
        if (invoke.compareAndSet(false, true)) {
             this.target = target;
             mSniperDisposableList.add(EventCenter.getDefault().register(LoginSucceedEvent.class, true, true).subscribe(mProjectConsumer));
             mSniperDisposableList.add(EventCenter.getDefault().register(NobleGrowupCardRspEvent.class, true, true).subscribe(mProjectConsumer));
             mSniperDisposableList.add(EventCenter.getDefault().register(NobleActFlastLightRspEvent.class, true, true).subscribe(mProjectConsumer));
             mSniperDisposableList.add(EventCenter.getDefault().register(SetNobleActFlastLightRspEvent.class, true, true).subscribe(mProjectConsumer));
             mSniperDisposableList.add(EventCenter.getDefault().register(NobleHonourChangedEvent.class, true, true).subscribe(mProjectConsumer));
        }
    }
}
