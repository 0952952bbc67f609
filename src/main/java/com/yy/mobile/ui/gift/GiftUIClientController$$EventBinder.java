/*
 * Routes plugin bus events to a GiftUIClientController. bindEvent subscribes once to
 * PaidGiftExtendEvent and MoneyMinConfirmEvent on the "plugin_pluginunionlive" bus and keeps each
 * subscription in mSniperDisposableList. pluginEventConsume then forwards each arriving event to
 * the matching handler for as long as the invoke flag is set.
 */
package com.yy.mobile.ui.gift;

import com.duowan.mobile.entlive.events.MoneyMinConfirmEvent;
import com.duowan.mobile.entlive.events.PaidGiftExtendEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

public class GiftUIClientController$$EventBinder extends EventProxy<GiftUIClientController> {
    public void pluginEventConsume(Object event) {
        // invoke serves as the bound flag, so events that arrive while it is false are dropped.
        if (invoke.get()) {
            if (event instanceof PaidGiftExtendEvent) {
                ((GiftUIClientController) target).onSendPaidGiftExtend((PaidGiftExtendEvent) event);
            }
            if (event instanceof MoneyMinConfirmEvent) {
                ((GiftUIClientController) target).onMoneyMinConfirm((MoneyMinConfirmEvent) event);
            }
        }
    }


    @Override
    public void bindEvent(GiftUIClientController target) {
        // 保证只注册一次事件
        if (invoke.compareAndSet(false, true)) {
            // The target is stored before subscribing, so consumed events always have a receiver.
            this.target = target;
            // The subscription is made only if the bus lookup returns an EventCenter; otherwise
            // this event type is never delivered to the target.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(PaidGiftExtendEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(MoneyMinConfirmEvent.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }
}
