/*
 * Subscribes a SceneBannerPlanbController to the scene packet open and close events on the default
 * EventCenter. It routes each event to its handler by runtime type, but only while the invoke flag
 * is set.
 */
package com.yy.mobile.ui.gift;

import com.yy.android.sniper.api.event.EventProxy;

public class SceneBannerPlanbController$$EventBinder extends EventProxy<com.yy.mobile.ui.gift.SceneBannerPlanbController> {

	public void projectEventConsume(Object event) {
		if(invoke.get()){
							if (event instanceof com.garvato.core.scenepacket.ScenePacketOpenEvent) {
								((SceneBannerPlanbController)target).onScenePacketOpenNotify((com.garvato.core.scenepacket.ScenePacketOpenEvent)event);
							}
							if (event instanceof com.garvato.core.scenepacket.ScenePacketCloseEvent) {
								((SceneBannerPlanbController)target).onScenePacketCloseNotify((com.garvato.core.scenepacket.ScenePacketCloseEvent)event);
							}
									}
	}

	@Override
	public void bindEvent(SceneBannerPlanbController target) {
		// Binding happens once while the flag is false, and a repeated call subscribes nothing
		// more. Each subscription handle goes into mSniperDisposableList.
		if (invoke.compareAndSet(false, true)) {
			this.target = target;
						mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.garvato.core.scenepacket.ScenePacketOpenEvent.class, true, true).subscribe(mProjectConsumer));
						mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.garvato.core.scenepacket.ScenePacketCloseEvent.class, true, true).subscribe(mProjectConsumer));
						}
	}


}
