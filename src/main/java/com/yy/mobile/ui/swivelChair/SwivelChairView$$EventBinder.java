/*
 * Routes events from the app-wide EventCenter and from the plugin_pluginunionlive plugin bus to
 * handler methods on one SwivelChairView. bindEvent subscribes once per binder, keeps each
 * subscription in mSniperDisposableList, and sends app events to mProjectConsumer and plugin
 * events to mPluginConsumer. projectEventConsume and pluginEventConsume take the delivered events,
 * check the shared invoke flag and cast the stored target to call the matching view method.
 * Logout, kick-off and connectivity events come from the app bus. Tick, game end, main, diamond,
 * betting, popular, lottery, user info, record, state and public events come from the plugin bus.
 */
package com.yy.mobile.ui.swivelChair;

import com.duowan.mobile.entlive.events.ChairStateEvent;
import com.duowan.mobile.entlive.events.GameEndEvent;
import com.duowan.mobile.entlive.events.TurnChairBettingEvent;
import com.duowan.mobile.entlive.events.TurnChairLotteryEvent;
import com.duowan.mobile.entlive.events.TurnChairMainEvent;
import com.duowan.mobile.entlive.events.TurnChairPopularEvent;
import com.duowan.mobile.entlive.events.TurnChairPublicEvent;
import com.duowan.mobile.entlive.events.TurnChairRecordEvent;
import com.duowan.mobile.entlive.events.TurnChairUserInfoEvent;
import com.duowan.mobile.entlive.events.SwivelChairTickEvent;
import com.duowan.mobile.entlive.events.UserDiamondInfoEvent;
import com.duowan.mobile.entlive.events.UserDiamondNumberEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.KickOffEvent;
import com.yy.mobile.plugin.main.events.LogoutEvent;
import com.yy.mobile.plugin.main.events.ConnectivityChangeEvent;

/**
 * 事件绑定实现类
 */
public class SwivelChairView$$EventBinder extends EventProxy<com.yy.mobile.ui.swivelChair.SwivelChairView>
{
	/**
	 * Handles app-bus events. Nothing is dispatched unless invoke is true, and bindEvent sets it
	 * before subscribing. The type checks are independent ifs, not else-if, so an object matching
	 * more than one listed type calls each matching handler in turn.
	 */
	public void projectEventConsume(Object event) {
		if(invoke.get()) {
			if( event instanceof LogoutEvent ) { ((com.yy.mobile.ui.swivelChair.SwivelChairView)target).onLogout((LogoutEvent)event); }
			if( event instanceof KickOffEvent ) { ((com.yy.mobile.ui.swivelChair.SwivelChairView)target).onKickOff((KickOffEvent)event); }
			if( event instanceof ConnectivityChangeEvent ) { ((com.yy.mobile.ui.swivelChair.SwivelChairView)target).onConnectivityChange((ConnectivityChangeEvent)event); }
		}
	}

	/**
	 * Same dispatch for plugin-bus events: twelve event types map one-to-one to view methods. For
	 * example, TurnChairPopularEvent is handled by onTurnChairPapular and ChairStateEvent by
	 * chairChangeState.
	 */
	public void pluginEventConsume(Object event) {
		if(invoke.get()) {
			if( event instanceof SwivelChairTickEvent ) { ((com.yy.mobile.ui.swivelChair.SwivelChairView)target).updateUI((SwivelChairTickEvent)event); }
			if( event instanceof GameEndEvent ) { ((com.yy.mobile.ui.swivelChair.SwivelChairView)target).gameEnd((GameEndEvent)event); }
			if( event instanceof TurnChairMainEvent ) { ((com.yy.mobile.ui.swivelChair.SwivelChairView)target).onTurnChairMain((TurnChairMainEvent)event); }
			if( event instanceof UserDiamondInfoEvent ) { ((com.yy.mobile.ui.swivelChair.SwivelChairView)target).updateUserDiamondInfo((UserDiamondInfoEvent)event); }
			if( event instanceof UserDiamondNumberEvent ) { ((com.yy.mobile.ui.swivelChair.SwivelChairView)target).updateUserDiamondNumber((UserDiamondNumberEvent)event); }
			if( event instanceof TurnChairBettingEvent ) { ((com.yy.mobile.ui.swivelChair.SwivelChairView)target).onTurnChairBetting((TurnChairBettingEvent)event); }
			if( event instanceof TurnChairPopularEvent ) { ((com.yy.mobile.ui.swivelChair.SwivelChairView)target).onTurnChairPapular((TurnChairPopularEvent)event); }
			if( event instanceof TurnChairLotteryEvent ) { ((com.yy.mobile.ui.swivelChair.SwivelChairView)target).onTurnChairLottery((TurnChairLotteryEvent)event); }
			if( event instanceof TurnChairUserInfoEvent ) { ((com.yy.mobile.ui.swivelChair.SwivelChairView)target).onTurnChairUserInfo((TurnChairUserInfoEvent)event); }
			if( event instanceof TurnChairRecordEvent ) { ((com.yy.mobile.ui.swivelChair.SwivelChairView)target).onTurnChairRecord((TurnChairRecordEvent)event); }
			if( event instanceof ChairStateEvent ) { ((com.yy.mobile.ui.swivelChair.SwivelChairView)target).chairChangeState((ChairStateEvent)event); }
			if( event instanceof TurnChairPublicEvent ) { ((com.yy.mobile.ui.swivelChair.SwivelChairView)target).onTurnChairPublic((TurnChairPublicEvent)event); }
		}
	}

	@Override
	public void bindEvent(com.yy.mobile.ui.swivelChair.SwivelChairView t) {
		// compareAndSet lets binding happen at most once while the flag stays true. A second
		// bindEvent call, even with a different view, leaves target and the subscriptions
		// unchanged.
		if(invoke.compareAndSet(false, true)) {
			// Assigned before any subscribe call, so an event delivered during subscription
			// already finds its view.
			target = t;
			// App-wide events use EventCenter.getDefault() and the project consumer. Every
			// returned disposable is kept in mSniperDisposableList.
			mSniperDisposableList.add(EventCenter.getDefault().register(LogoutEvent.class, true, true).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(KickOffEvent.class, true, true).subscribe(mProjectConsumer));
			// ConnectivityChangeEvent is the only registration whose last register argument is
			// false; all others pass true, true.
			mSniperDisposableList.add(EventCenter.getDefault().register(ConnectivityChangeEvent.class, true, false).subscribe(mProjectConsumer));
			// Each plugin registration fetches the plugin_pluginunionlive bus again and needs it
			// to be a non-null EventCenter. If it is missing or of another type, that event type
			// is skipped without error. Because binding runs only once, the view then never
			// receives that type for this binding.
			if( EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(SwivelChairTickEvent.class, true, true).subscribe(mPluginConsumer));
			}
			if( EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(GameEndEvent.class, true, true).subscribe(mPluginConsumer));
			}
			if( EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(TurnChairMainEvent.class, true, true).subscribe(mPluginConsumer));
			}
			if( EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(UserDiamondInfoEvent.class, true, true).subscribe(mPluginConsumer));
			}
			if( EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(UserDiamondNumberEvent.class, true, true).subscribe(mPluginConsumer));
			}
			if( EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(TurnChairBettingEvent.class, true, true).subscribe(mPluginConsumer));
			}
			if( EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(TurnChairPopularEvent.class, true, true).subscribe(mPluginConsumer));
			}
			if( EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(TurnChairLotteryEvent.class, true, true).subscribe(mPluginConsumer));
			}
			if( EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(TurnChairUserInfoEvent.class, true, true).subscribe(mPluginConsumer));
			}
			if( EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(TurnChairRecordEvent.class, true, true).subscribe(mPluginConsumer));
			}
			if( EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(ChairStateEvent.class, true, true).subscribe(mPluginConsumer));
			}
			// Last plugin subscription. Adding a new view handler needs both a registration here
			// and a matching instanceof branch in pluginEventConsume.
			if( EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(TurnChairPublicEvent.class, true, true).subscribe(mPluginConsumer));
			}
		}
	}
}
