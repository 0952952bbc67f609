/*
 * Forwards bus events to a MagicCrystalBallController. bindEvent subscribes the proxy's project
 * consumer to GrabChestEvent on the default EventCenter. It subscribes the plugin consumer to
 * LotteryPluginEvent and CrystalBallEvent on the plugin_pluginunionlive bus, but only if that bus
 * exists and is an EventCenter. The two consume methods drop objects while the shared invoke flag
 * is false, and otherwise call the target's handler chosen by the object's type.
 */
package com.yy.mobile.ui.magichat;

import com.duowan.mobile.entlive.events.CrystalBallEvent;
import com.duowan.mobile.entlive.events.LotteryPluginEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.GrabChestEvent;

public class MagicCrystalBallController$$EventBinder extends EventProxy<MagicCrystalBallController>{
	@Override
	public void projectEventConsume(Object object) {
		if(!invoke.get()) {
			return;
		}
		if(object instanceof GrabChestEvent) {
			target.onQueryTurnTableGrabChest((GrabChestEvent)object);
		}
	}
	@Override
	public void pluginEventConsume(Object object) {
		if(!invoke.get()) {
			return;
		}
		if(object instanceof LotteryPluginEvent) {
			target.onExecute((LotteryPluginEvent)object);
		}
		if(object instanceof CrystalBallEvent) {
			target.onMagicCrystalBall((CrystalBallEvent)object);
		}
	}
	@Override
	public void bindEvent(MagicCrystalBallController target) {
		// compareAndSet lets only the first call bind while invoke stays true; a later call with
		// another target is ignored and keeps the first target.
		if(invoke.compareAndSet(false, true)) {
			this.target = target;
			mSniperDisposableList.add(EventCenter.getDefault().register(GrabChestEvent.class, true, true).subscribe(mProjectConsumer));
			if(EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(LotteryPluginEvent.class, true, true).subscribe(mPluginConsumer));
			}
			if(EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(CrystalBallEvent.class, true, true).subscribe(mPluginConsumer));
			}
		}
	}

}
