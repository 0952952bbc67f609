/*
 * Routes events to VoteModule. bindEvent subscribes the project consumer to GiftIconChangeEvent on
 * the default EventCenter, and the plugin consumer to VoteInfoEvent on the plugin_pluginunionlive
 * bus. projectEventConsume hands GiftIconChangeEvent to onGiftIconChangeNotify, and
 * pluginEventConsume hands VoteInfoEvent to updateVoteInfo. Subscribing happens only when the
 * invoke flag flips from false to true, and both consume methods drop events while the flag is
 * clear.
 */
package com.yy.live.module.vote;

import com.duowan.mobile.entlive.events.VoteInfoEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.GiftIconChangeEvent;

public class VoteModule$$EventBinder extends EventProxy<VoteModule> {
    public VoteModule$$EventBinder(){}

    @Override public void projectEventConsume(Object arg) {
        if(invoke.get()){
            if(arg instanceof GiftIconChangeEvent){ target.onGiftIconChangeNotify((GiftIconChangeEvent)arg); return;}
        }
    }

    @Override public void pluginEventConsume(Object arg) {
        if(invoke.get()){
            if(arg instanceof VoteInfoEvent){ target.updateVoteInfo((VoteInfoEvent)arg); return;}
        }
    }

    @Override
    public void bindEvent(VoteModule target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add((EventCenter.getDefault().register(GiftIconChangeEvent.class, true, false).subscribe(mProjectConsumer)));
            // The plugin subscription is skipped when that bus is absent or is not an EventCenter;
            // in that case vote updates never reach VoteModule through this binder.
            if(EventApi.getPluginBus("plugin_pluginunionlive")!=null&&EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter){
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus( "plugin_pluginunionlive")).register(VoteInfoEvent.class, true, false).subscribe(mPluginConsumer));
            }
        }
    }
}
