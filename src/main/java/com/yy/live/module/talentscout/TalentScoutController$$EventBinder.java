/*
 * Subscribes a TalentScoutController to two bus events and routes each delivered event to the
 * matching method. LeaveChannelEvent comes from the default EventCenter and goes to
 * leaveCurrentChannel. TalentScoutInfoEvent comes from the named plugin bus and goes to
 * onTalentScoutInfo.
 */
package com.yy.live.module.talentscout;

import com.duowan.mobile.entlive.events.TalentScoutInfoEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;

public class TalentScoutController$$EventBinder extends EventProxy<TalentScoutController> {

    @Override
    public void bindEvent(TalentScoutController target) {
        // compareAndSet lets only the first bindEvent register; later calls leave the existing
        // subscriptions in place.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList
                    .add(EventCenter.getDefault()
                            .register(LeaveChannelEvent.class, true, true)
                            .subscribe(this.mProjectConsumer));
            // The plugin subscription is added only when that bus exists and is an EventCenter;
            // otherwise info events are never received.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null
                    && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList
                        .add((((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive"))
                                .register(TalentScoutInfoEvent.class, true, true))
                                .subscribe(mPluginConsumer));
            }

        }
    }

    @Override
    public void projectEventConsume(Object params) {
        // Events that arrive while the invoke flag is false are dropped.
        if (invoke.get()) {
            if (params instanceof LeaveChannelEvent) {
                target.leaveCurrentChannel((LeaveChannelEvent) params);
            }
        }
    }

    @Override
    public void pluginEventConsume(Object params) {
        if (invoke.get()) {
            if (params instanceof TalentScoutInfoEvent) {
                target.onTalentScoutInfo((TalentScoutInfoEvent) params);
            }
        }
    }
}
