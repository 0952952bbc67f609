/*
 * Connects a `CommonWebDialogController` to two event buses. `bindEvent` runs its registration
 * only once while bound: the `invoke` flag guards it with compare-and-set. It subscribes
 * channel-leave, chat-input and emotion-dismiss events on the default `EventCenter` to the project
 * consumer. It subscribes create, update and close dialog events on the plugin bus named
 * "plugin_pluginunionlive" to the plugin consumer. Each subscription is kept in
 * `mSniperDisposableList`. The two consume methods check `invoke` and dispatch each event by its
 * runtime type to the matching handler on the bound target.
 */
package com.yy.live.module.webdialog;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ChatEmotionDismissEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.ShowChatInputEvent;
import com.garvato.core.webdialog.CloseWebDialogEvent;
import com.garvato.core.webdialog.CreateWebDialogEvent;
import com.garvato.core.webdialog.UpdateWebDialogEvent;

public class CommonWebDialogController$$EventBinder extends EventProxy<CommonWebDialogController> {



    /**
     * Handles events from the default bus; each type maps to exactly one controller method.
     */
    public void projectEventConsume(Object event) {


        // Events that arrive while the binder is not bound are dropped.
        if (invoke.get()) {
            if (event instanceof LeaveChannelEvent) {
                ((CommonWebDialogController) target).leaveCurrentChannel((LeaveChannelEvent) event);
            }

            if (event instanceof ShowChatInputEvent) {
                ((CommonWebDialogController) target).onShowChatInputBroadcast((ShowChatInputEvent) event);
            }

            if (event instanceof ChatEmotionDismissEvent) {
                ((CommonWebDialogController) target).onChatEmotionComponentDismiss((ChatEmotionDismissEvent) event);
            }

        }



    }

    /**
     * Handles events from the plugin bus, mapping create, update and close events to the
     * controller's dialog methods.
     */
    public void pluginEventConsume(Object event) {


        if (invoke.get()) {
            if (event instanceof CreateWebDialogEvent) {
                ((CommonWebDialogController) target).createCommonWebDialog((CreateWebDialogEvent) event);
            }

            if (event instanceof UpdateWebDialogEvent) {
                ((CommonWebDialogController) target).updateCommonWebDialog((UpdateWebDialogEvent) event);
            }

            if (event instanceof CloseWebDialogEvent) {
                ((CommonWebDialogController) target).closeCommonWebDialog((CloseWebDialogEvent) event);
            }

        }



    }


    @Override
    public void bindEvent(CommonWebDialogController target) {
        // Succeeds only when `invoke` was false, so a second `bindEvent` call without unbinding
        // registers nothing more.
        if (invoke.compareAndSet(false, true)){
            // The target is stored before subscribing, so any event delivered during registration
            // already has a receiver.
            this.target = target;

            // The three default-bus subscriptions all feed the same project consumer, which
            // dispatches by type.
            mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ShowChatInputEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ChatEmotionDismissEvent.class, true, false).subscribe(mProjectConsumer));

            // The plugin bus is looked up again for every check. If it is absent or not an
            // `EventCenter`, the create, update and close events are never subscribed and the
            // dialog cannot be driven from the plugin.
            if (EventApi.getPluginBus("plugin_pluginunionlive")!=null&&EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter)
                mSniperDisposableList.add(((EventCenter)(EventApi.getPluginBus("plugin_pluginunionlive"))).register(CreateWebDialogEvent.class, true, true).subscribe(mPluginConsumer));
            if (EventApi.getPluginBus("plugin_pluginunionlive")!=null&&EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter)
                mSniperDisposableList.add(((EventCenter)(EventApi.getPluginBus("plugin_pluginunionlive"))).register(UpdateWebDialogEvent.class, true, true).subscribe(mPluginConsumer));
            if (EventApi.getPluginBus("plugin_pluginunionlive")!=null&&EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter)
                mSniperDisposableList.add(((EventCenter)(EventApi.getPluginBus("plugin_pluginunionlive"))).register(CloseWebDialogEvent.class, true, true).subscribe(mPluginConsumer));

        }
    }

}
