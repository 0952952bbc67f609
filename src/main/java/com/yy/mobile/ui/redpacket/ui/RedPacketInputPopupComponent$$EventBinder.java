/*
 * Forwards events from the bus named "plugin_pluginunionlive" to the red packet input popup.
 * bindEvent stores the target and subscribes the shared plugin consumer for HideSoftKeyboardEvent
 * and RedPacketWordsEvent. pluginEventConsume then sends each received object to the matching
 * handler by its runtime type. The invoke flag controls both: it admits only one binding and lets
 * events through only while it is true.
 */
package com.yy.mobile.ui.redpacket.ui;

import com.duowan.mobile.entlive.events.HideSoftKeyboardEvent;
import com.duowan.mobile.entlive.events.RedPacketWordsEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

public class RedPacketInputPopupComponent$$EventBinder extends EventProxy<RedPacketInputPopupComponent> {
    /**
     * The two instanceof checks are independent, so each object reaches only the handler for its
     * own type. Nothing is dispatched while invoke is false.
     */
    public void pluginEventConsume(Object result) {
        if (invoke.get()) {
            if (result instanceof HideSoftKeyboardEvent) {
                ((RedPacketInputPopupComponent) target).onHideSoftKeyboard(
                        (HideSoftKeyboardEvent) result);
            }
            if (result instanceof RedPacketWordsEvent) {
                ((RedPacketInputPopupComponent) target).setRedPacketWords(
                        (RedPacketWordsEvent) result);
            }
        }
    }

    @Override
    public void bindEvent(RedPacketInputPopupComponent target) {
        // compareAndSet lets only the first call bind. A second call while already bound registers
        // nothing, so no event is delivered twice.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // Registration is skipped silently when no bus is found under that name or the bus is
            // not an EventCenter. The returned disposable is kept in mSniperDisposableList.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive"))
                        .register(HideSoftKeyboardEvent.class, true, false)
                        .subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive"))
                        .register(RedPacketWordsEvent.class, true, false)
                        .subscribe(mPluginConsumer));
            }
        }
    }
}
