/*
 * Forwards bus events to a RichTopGiftRecordComponent. bindEvent subscribes the inherited
 * mProjectConsumer to three profile and noble-commission event types on the default EventCenter.
 * It subscribes mPluginConsumer to the rich-top gift and error events on the bus named
 * "plugin_pluginunionlive", and keeps each subscription in mSniperDisposableList. The two consume
 * methods test the event's type and call the matching handler on target, but only while the invoke
 * flag is set.
 */
package com.yy.mobile.ui.richtop.ui;

import com.duowan.mobile.entlive.events.RichTopLiveGiftEvent;
import com.duowan.mobile.entlive.events.RichTopQueryErrorEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.SaleNobelCommissionRespEvent;
import com.yy.mobile.plugin.main.events.SaleNobelCommissionWarnEvent;
import com.yy.mobile.plugin.main.events.RequestProfileEvent;

public class RichTopGiftRecordComponent$$EventBinder extends EventProxy<RichTopGiftRecordComponent>{
    @Override
    public void projectEventConsume(Object event){
        // Events that arrive while invoke is false are dropped, so target is never called before
        // bindEvent has stored it.
        if(invoke.get()){
            if(event instanceof RequestProfileEvent)
                ((RichTopGiftRecordComponent)target).onRequestProfile((RequestProfileEvent)event);
            if(event instanceof SaleNobelCommissionWarnEvent)
                ((RichTopGiftRecordComponent)target).onSaleNobelCommissionWarn((SaleNobelCommissionWarnEvent)event);
            if(event instanceof SaleNobelCommissionRespEvent)
                ((RichTopGiftRecordComponent)target).onSaleNobelCommissionResp((SaleNobelCommissionRespEvent)event);
        }
    }

    @Override
    public void pluginEventConsume(Object event){
        if(invoke.get()){
            if(event instanceof RichTopLiveGiftEvent)
                ((RichTopGiftRecordComponent)target).onQueryRichTopLiveGift((RichTopLiveGiftEvent)event);
            if(event instanceof RichTopQueryErrorEvent)
                ((RichTopGiftRecordComponent)target).onQueryRichTopError((RichTopQueryErrorEvent)event);
        }
    }

    @Override
    public void bindEvent(RichTopGiftRecordComponent targ){
        // compareAndSet lets only the first call made while unbound subscribe. The component calls
        // bindEvent from every onViewCreated, and a repeat call leaves the existing subscriptions
        // as they are instead of doubling them.
        if(invoke.compareAndSet(false,true)) {
            target = targ;
            mSniperDisposableList.add(EventCenter.getDefault().register(RequestProfileEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(SaleNobelCommissionWarnEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(SaleNobelCommissionRespEvent.class, true, true).subscribe(mProjectConsumer));
            // The plugin bus is looked up by name and may be missing or not an EventCenter. In
            // that case these subscriptions are skipped, and the component never receives rich-top
            // list or error events.
            if(EventApi.getPluginBus("plugin_pluginunionlive")!=null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter)
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(RichTopLiveGiftEvent.class, true, true).subscribe(mPluginConsumer));
            if(EventApi.getPluginBus("plugin_pluginunionlive")!=null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter)
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(RichTopQueryErrorEvent.class, true, true).subscribe(mPluginConsumer));
        }
    }
}
