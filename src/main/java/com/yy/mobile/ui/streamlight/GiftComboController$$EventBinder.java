/*
 * Routes bus events to a GiftComboController once it is bound. The main event center feeds
 * gift-icon-click and task-finish events to the project consumer, and the plugin bus feeds
 * combo-end events to the plugin consumer. Each consume method checks the inherited invoke flag,
 * so events arriving while that flag is false are dropped.
 */
package com.yy.mobile.ui.streamlight;

import com.duowan.mobile.entlive.events.ComboEndEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.TaskFinishDelayTipsEvent;
import com.yy.mobile.plugin.main.events.GiftIconClickedEvent;

public class GiftComboController$$EventBinder extends EventProxy<GiftComboController> {

    public void projectEventConsume(Object eventSender){
        if(invoke.get()){
            if (eventSender instanceof GiftIconClickedEvent) {
                ((GiftComboController) target).onHideImmediately((GiftIconClickedEvent)eventSender);
            }
            if (eventSender instanceof TaskFinishDelayTipsEvent) {
                ((GiftComboController) target).onTaskFinishDelayTips((TaskFinishDelayTipsEvent)eventSender);
            }
        }

    }

    public void pluginEventConsume(Object eventSender){
        if(invoke.get()){
            if (eventSender instanceof ComboEndEvent) {
                ((GiftComboController) target).onComboFinish((ComboEndEvent)eventSender);
            }
        }

    }

    @Override
    public void bindEvent(GiftComboController targetHolder) {
        // compareAndSet makes repeated bindEvent calls register nothing more while the flag stays
        // true.
        if(invoke.compareAndSet(false,true)){
            target = targetHolder;
            mSniperDisposableList.add(EventCenter.getDefault().register(GiftIconClickedEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(TaskFinishDelayTipsEvent.class, true, true).subscribe(mProjectConsumer));

            // The plugin bus is used only when it exists and is an EventCenter; otherwise
            // combo-end events never reach the controller.
            if(EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter){
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(ComboEndEvent.class, true, true).subscribe(mPluginConsumer));
            }

        }

    }

}
