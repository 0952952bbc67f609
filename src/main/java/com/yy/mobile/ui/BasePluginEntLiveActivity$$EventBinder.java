/*
 * Routes bus events to a BasePluginEntLiveActivity. bindEvent subscribes the project consumer to
 * LoginSucceedEvent on the default EventCenter. If the "Live" plugin bus exists and is an
 * EventCenter, it also subscribes the plugin consumer to MultiLiveLianMaiEvent. Both subscriptions
 * are kept in mSniperDisposableList. The two consume methods pass a matching event to the target
 * only while the invoke flag is set.
 */
package com.yy.mobile.ui;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.garvato.core.mobilelive.event.MultiLiveLianMaiEvent;

public class BasePluginEntLiveActivity$$EventBinder extends EventProxy<BasePluginEntLiveActivity> {

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof LoginSucceedEvent) {
                target.onLoginSucceed(((LoginSucceedEvent) event));
                return;
            }
        }
    }
    
    public void pluginEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof MultiLiveLianMaiEvent) {
                target.onMultiLiveLianMai(((MultiLiveLianMaiEvent) event));
                return;
            }
        }
    }
    
    @Override
    public void bindEvent(BasePluginEntLiveActivity target) {
        // compareAndSet lets only the first bind register, so a second bindEvent while still bound
        // adds no duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
                    mSniperDisposableList.add(EventCenter.getDefault().register(LoginSucceedEvent.class, true, true)
                .subscribe(mProjectConsumer));
        // If the plugin bus is missing or is not an EventCenter, only login events are bound.
        if (EventApi.getPluginBus("Live") != null && EventApi.getPluginBus("Live") instanceof EventCenter) {
            mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("Live")).register(MultiLiveLianMaiEvent.class, true, false)
                    .subscribe(mPluginConsumer));
         }
            
        }
    }    
}
