/*
 * Delivers bus events to a LianMainComponent. bindEvent, on its first call only, stores the target
 * and subscribes mProjectConsumer to five event types on the shared EventCenter, keeping each
 * subscription in mSniperDisposableList. projectEventConsume matches an incoming object by type
 * and calls the corresponding handler on target. The invoke flag gates both steps.
 */
package com.yy.mobile.ui.lianmai;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LianMaiSwitchEvent;
import com.yy.mobile.plugin.main.events.InviteLianMaiEvent;
import com.yy.mobile.plugin.main.events.LianMaiAppRspEvent;
import com.yy.mobile.plugin.main.events.LianMaiTickEvent;
import com.yy.mobile.plugin.main.events.LianMaiTimeoutEvent;

public class LianMainComponent$$EventBinder extends EventProxy<LianMainComponent> {

    public LianMainComponent$$EventBinder () {
    } 

    public void projectEventConsume(Object o) {
        // Objects arriving while invoke is false are dropped without reaching the target.
        if(invoke.get()){
            // The checks are separate ifs rather than else-ifs, so an object that is an instance
            // of several listed types reaches each matching handler.
            if (o instanceof LianMaiAppRspEvent) {
                ((LianMainComponent)target).onLianMaiAppRsp((LianMaiAppRspEvent)o);
            }
            if (o instanceof LianMaiTickEvent) {
                ((LianMainComponent)target).onLianMaiTick((LianMaiTickEvent)o);
            }
            if (o instanceof LianMaiTimeoutEvent) {
                ((LianMainComponent)target).onLianMaiTimeout((LianMaiTimeoutEvent)o);
            }
            if (o instanceof InviteLianMaiEvent) {
                ((LianMainComponent)target).onInviteLianMai((InviteLianMaiEvent)o);
            }
            if (o instanceof LianMaiSwitchEvent) {
                ((LianMainComponent)target).onLianMaiSwitchChanged((LianMaiSwitchEvent)o);
            }
        }
    }

    @Override
    public void bindEvent(LianMainComponent target) {
        // compareAndSet makes repeated bindEvent calls no-ops while bound, so subscriptions are
        // never added twice and the first target stays in place.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(LianMaiAppRspEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LianMaiTickEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LianMaiTimeoutEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(InviteLianMaiEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LianMaiSwitchEvent.class, true, true).subscribe(mProjectConsumer));
        }
    } 

}
