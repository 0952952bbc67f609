/*
 * Subscribes a SceneBannerController to six event types on the default EventCenter and routes each
 * incoming event to that controller's matching handler by its runtime type. bindEvent stores the
 * controller as target and records each subscription's handle in mSniperDisposableList.
 * projectEventConsume then does the routing, but only while the invoke flag is set.
 */
package com.yy.mobile.ui.gift;

import com.yy.android.sniper.api.event.EventProxy;

public class SceneBannerController$$EventBinder extends EventProxy<com.yy.mobile.ui.gift.SceneBannerController> {

	public void projectEventConsume(Object event) {
		// Events that arrive while the invoke flag is false are dropped, so nothing reaches a
		// target before binding has stored it.
		if(invoke.get()){
							// The checks are separate ifs, not else-if, so an event that is an
							// instance of several listed types reaches each matching handler.
							if (event instanceof com.yy.mobile.plugin.main.events.GiftUICreatedEvent) {
								((SceneBannerController)target).onGiftUICreated((com.yy.mobile.plugin.main.events.GiftUICreatedEvent)event);
							}
							if (event instanceof com.yy.mobile.plugin.main.events.GiftUIShowEvent) {
								((SceneBannerController)target).onGiftUIShow((com.yy.mobile.plugin.main.events.GiftUIShowEvent)event);
							}
							if (event instanceof com.yy.mobile.plugin.main.events.GiftUIHideEvent) {
								((SceneBannerController)target).onGiftUIHide((com.yy.mobile.plugin.main.events.GiftUIHideEvent)event);
							}
							if (event instanceof com.duowan.mobile.entlive.events.PkStartEvent) {
								((SceneBannerController)target).onPKStart((com.duowan.mobile.entlive.events.PkStartEvent)event);
							}
							if (event instanceof com.duowan.mobile.entlive.events.PkStopEvent) {
								((SceneBannerController)target).onPKStop((com.duowan.mobile.entlive.events.PkStopEvent)event);
							}
							if (event instanceof com.garvato.core.scenepacket.QueryScenePacketInfoEvent) {
								((SceneBannerController)target).onQueryScenePacketInfo((com.garvato.core.scenepacket.QueryScenePacketInfoEvent)event);
							}
									}
	}

	@Override
	public void bindEvent(SceneBannerController target) {
		// The compare-and-set lets only one call bind while the flag is false. A repeated
		// bindEvent, such as from init running twice, adds no duplicate subscriptions.
		if (invoke.compareAndSet(false, true)) {
			this.target = target;
						// Each handle returned by subscribe goes into mSniperDisposableList, and
						// all six subscriptions share the one consumer mProjectConsumer.
						mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.GiftUICreatedEvent.class, true, true).subscribe(mProjectConsumer));
						mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.GiftUIShowEvent.class, true, true).subscribe(mProjectConsumer));
						mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.GiftUIHideEvent.class, true, true).subscribe(mProjectConsumer));
						mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.duowan.mobile.entlive.events.PkStartEvent.class, true, true).subscribe(mProjectConsumer));
						mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.duowan.mobile.entlive.events.PkStopEvent.class, true, true).subscribe(mProjectConsumer));
						mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.garvato.core.scenepacket.QueryScenePacketInfoEvent.class, true, true).subscribe(mProjectConsumer));
						}
	}


}
