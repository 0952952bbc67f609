/*
 * Subscribes SecondVideoInfoComponent to SecondVideoMeasureLocationEvent on the
 * plugin_pluginunionlive bus. Each such event is passed to onSetSecondVideoMeasureUILocation, but
 * only once bindEvent has succeeded.
 */
package com.yy.mobile.ui.programinfo;

import com.duowan.mobile.entlive.events.SecondVideoMeasureLocationEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

public class SecondVideoInfoComponent$$EventBinder extends EventProxy<SecondVideoInfoComponent>  {

	public void pluginEventConsume(Object event){
		if(invoke.get()) {
			if (event instanceof SecondVideoMeasureLocationEvent)
				((SecondVideoInfoComponent) target).onSetSecondVideoMeasureUILocation( (SecondVideoMeasureLocationEvent) event);
		}
	}

	@Override
	public void bindEvent(SecondVideoInfoComponent obj){
		if(invoke.compareAndSet(false,true)) {
			target = obj;
			// If that bus is absent or is not an EventCenter, nothing is subscribed and measured
			// locations never arrive by event for this binder.
			if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add((( (EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(SecondVideoMeasureLocationEvent.class, true, true).subscribe(mPluginConsumer)));
			}
		}
	}
}
