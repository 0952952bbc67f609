/*
 * Connects a SwivelChairMyRecord to two buses. BasicUserInfoEvent from the default EventCenter
 * reaches onRequestBasicUserInfo through projectEventConsume. TurnChairMyRecordEvent from the
 * plugin_pluginunionlive bus reaches onTurnChairMyRecord through pluginEventConsume. Both
 * consumers forward only while the invoke flag is set, and both subscriptions are kept in the
 * disposable list.
 */
package com.yy.mobile.ui.swivelChair;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;

public class SwivelChairMyRecord$$EventBinder extends EventProxy<SwivelChairMyRecord> {

    public void projectEventConsume(java.lang.Object event) {
        if (invoke.get()&&event instanceof com.yy.mobile.plugin.main.events.BasicUserInfoEvent) {
            ((SwivelChairMyRecord) target).onRequestBasicUserInfo(
                    (com.yy.mobile.plugin.main.events.BasicUserInfoEvent) event);
        }
    }

    public void pluginEventConsume(java.lang.Object event) {
        if (invoke.get()&&event instanceof com.duowan.mobile.entlive.events.TurnChairMyRecordEvent) {
            ((SwivelChairMyRecord) target).onTurnChairMyRecord(
                    (com.duowan.mobile.entlive.events.TurnChairMyRecordEvent) event);
        }
    }

    @Override
    public void bindEvent(SwivelChairMyRecord target) {
        // Only the first bind with the flag unset subscribes. The default-bus subscription is
        // always added then, while the plugin-bus one needs that bus to exist as an EventCenter.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(
                    com.yy.mobile.EventCenter.getDefault()
                            .register(com.yy.mobile.plugin.main.events.BasicUserInfoEvent.class, true, false).subscribe(mProjectConsumer));

            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus(
                    "plugin_pluginunionlive") instanceof com.yy.mobile.EventCenter) {
                mSniperDisposableList.add(((com.yy.mobile.EventCenter) EventApi.getPluginBus(
                        "plugin_pluginunionlive")).register(com.duowan.mobile.entlive.events.TurnChairMyRecordEvent.class, true, true)
                        .subscribe(mPluginConsumer));
            }
        }
    }
}
