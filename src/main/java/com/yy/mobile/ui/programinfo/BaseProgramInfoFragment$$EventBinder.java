/*
 * Delivers bus events to one BaseProgramInfoFragment. bindEvent subscribes once, putting 23 event
 * types from EventCenter.getDefault() on mProjectConsumer, and 9 types from the
 * "plugin_pluginunionlive" bus plus 2 from "FlowRxBus" on mPluginConsumer. The two consume methods
 * test each event against their types and call the matching handler on target. All of this shares
 * three inherited fields: the invoke flag, which gates both binding and delivery; target, the
 * fragment that handlers run on; and mSniperDisposableList, which holds every subscription's
 * Disposable.
 */
package com.yy.mobile.ui.programinfo;

import com.duowan.mobile.entlive.events.AddRealLoveViewEvent;
import com.duowan.mobile.entlive.events.AuthVBackgroundEvent;
import com.duowan.mobile.entlive.events.AuthVBitmapEvent;
import com.duowan.mobile.entlive.events.AuthVHiddenEvent;
import com.duowan.mobile.entlive.events.AuthVRefreshEvent;
import com.duowan.mobile.entlive.events.ClearScreenEvent;
import com.duowan.mobile.entlive.events.NickNameEvent;
import com.duowan.mobile.entlive.events.NobleGradeViewAddEvent;
import com.duowan.mobile.entlive.events.NobleGradeViewRemoveEvent;
import com.duowan.mobile.entlive.events.RealLoveViewRemoveEvent;
import com.duowan.mobile.entlive.events.ScrollStartEvent;
import com.garvato.core.channelofficialInfo.OfficialChannelRequestEvent;
import com.garvato.core.im.event.RequestUserNickNameByImEvent;
import com.garvato.event.programinfo.ProgramInfoVisibilityEvent;
import com.yy.mobile.liveapi.multifightpk.MultiFightPkGameStartEvent;
import com.yy.mobile.plugin.main.events.AnchorLiveLabelEvent;
import com.yy.mobile.plugin.main.events.BookAnchorBatchResultEvent;
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent;
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent;
import com.yy.mobile.plugin.main.events.JoinChannelProgressEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.main.events.MicQueueUpdateEvent;
import com.yy.mobile.plugin.main.events.OnlineCountEvent;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.plugin.main.events.RequestJoinChannelErrorEvent;
import com.yy.mobile.plugin.main.events.RequestJoinChannelNoChannelEvent;
import com.yy.mobile.plugin.main.events.RequestJoinChannelTimeoutEvent;
import com.yy.mobile.plugin.main.events.RequestProfileEvent;
import com.yy.mobile.plugin.main.events.SubscribeResultEvent;
import com.yy.mobile.plugin.main.events.UnSubscribeResultEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.MediaVideoArriveEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.VideoStreamStopEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

/**
 * Routes bus events to the header fragment's handler methods: events from the main EventCenter go
 * to projectEventConsume, and events from the plugin bus and the "FlowRxBus" bus go to
 * pluginEventConsume.
 */
public class BaseProgramInfoFragment$$EventBinder extends EventProxy<BaseProgramInfoFragment>  {

	/**
	 * Checks the 23 types registered on the default EventCenter, one per handler. The checks are
	 * independent ifs, not else-ifs, so an event that is an instance of more than one listed type
	 * reaches every matching handler, in the order written here.
	 */
	public void projectEventConsume(Object event){
		// Events that arrive while invoke is false are dropped, so nothing reaches the fragment
		// before bindEvent has run or after the flag is cleared again.
		if(invoke.get()) {
			// target is held as the proxy's generic field, so each call casts it back to
			// BaseProgramInfoFragment; bindEvent only ever assigns the object it was given.
			if (event instanceof MultiFightPkGameStartEvent)
				((BaseProgramInfoFragment) target).onMultiFightPKGameStartChanged( (MultiFightPkGameStartEvent) event);
			if (event instanceof OfficialChannelRequestEvent)
				((BaseProgramInfoFragment) target).onOfficialChannelRequest( (OfficialChannelRequestEvent) event);
			if (event instanceof JoinChannelSuccessEvent)
				((BaseProgramInfoFragment) target).onJoinChannelSuccess( (JoinChannelSuccessEvent) event);
			if (event instanceof RequestDetailUserInfoEvent)
				((BaseProgramInfoFragment) target).onRequestDetailUserInfo( (RequestDetailUserInfoEvent) event);
			if (event instanceof ProgramInfoVisibilityEvent)
				((BaseProgramInfoFragment) target).onChangeProgramInfoVisibility( (ProgramInfoVisibilityEvent) event);
			if (event instanceof RequestUserNickNameByImEvent)
				((BaseProgramInfoFragment) target).onRequestUserNickNameByIM( (RequestUserNickNameByImEvent) event);
			// The handler names don't always follow the event names (OnlineCountEvent goes to
			// updateCurrentChannelOnlineCount), so a rename has to be matched by type, not by
			// name.
			if (event instanceof OnlineCountEvent)
				((BaseProgramInfoFragment) target).updateCurrentChannelOnlineCount( (OnlineCountEvent) event);
			if (event instanceof RequestProfileEvent)
				((BaseProgramInfoFragment) target).onRequestProfile( (RequestProfileEvent) event);
			if (event instanceof SubscribeResultEvent)
				((BaseProgramInfoFragment) target).onSubscribeResult( (SubscribeResultEvent) event);
			if (event instanceof UnSubscribeResultEvent)
				((BaseProgramInfoFragment) target).onUnSubscribeResult( (UnSubscribeResultEvent) event);
			if (event instanceof BookAnchorBatchResultEvent)
				((BaseProgramInfoFragment) target).onQueryBookAnchorBatchResult( (BookAnchorBatchResultEvent) event);
			if (event instanceof LoginSucceedEvent)
				((BaseProgramInfoFragment) target).onLoginSucceed( (LoginSucceedEvent) event);
			if (event instanceof ChannelInfoUpdateEvent)
				((BaseProgramInfoFragment) target).updateCurrentChannelInfo( (ChannelInfoUpdateEvent) event);
			if (event instanceof JoinChannelProgressEvent)
				((BaseProgramInfoFragment) target).onJoinChannelProgress( (JoinChannelProgressEvent) event);
			if (event instanceof RequestJoinChannelNoChannelEvent)
				((BaseProgramInfoFragment) target).onRequestJoinChannelNoChannel( (RequestJoinChannelNoChannelEvent) event);
			if (event instanceof RequestJoinChannelErrorEvent)
				((BaseProgramInfoFragment) target).onRequestJoinChannelError( (RequestJoinChannelErrorEvent) event);
			if (event instanceof RequestJoinChannelTimeoutEvent)
				((BaseProgramInfoFragment) target).onRequestJoinChannelTimeout( (RequestJoinChannelTimeoutEvent) event);
			if (event instanceof ChatInputSwitchEvent)
				((BaseProgramInfoFragment) target).onChatInputSwitch( (ChatInputSwitchEvent) event);
			if (event instanceof ScrollStartEvent)
				((BaseProgramInfoFragment) target).onScrollStart( (ScrollStartEvent) event);
			if (event instanceof ClearScreenEvent)
				((BaseProgramInfoFragment) target).onClearScreen( (ClearScreenEvent) event);
			// LeaveChannelEvent goes to leaveCurrentChannel. It is one of only two types bindEvent
			// registers with true as its last argument.
			if (event instanceof LeaveChannelEvent)
				((BaseProgramInfoFragment) target).leaveCurrentChannel( (LeaveChannelEvent) event);
			if (event instanceof MicQueueUpdateEvent)
				((BaseProgramInfoFragment) target).updateCurrentChannelMicQueue( (MicQueueUpdateEvent) event);
			if (event instanceof AnchorLiveLabelEvent)
				((BaseProgramInfoFragment) target).onAnchorLiveLabelResponse( (AnchorLiveLabelEvent) event);
		}
	}

	/**
	 * Checks the 11 types subscribed on the two named plugin buses. Both buses feed this one
	 * method, so a type is matched the same way whichever bus it came from.
	 */
	public void pluginEventConsume(Object event){
		// The same invoke gate as projectEventConsume, so plugin events are also dropped before
		// binding.
		if(invoke.get()) {
			if (event instanceof AuthVRefreshEvent)
				((BaseProgramInfoFragment) target).onSetAuthVListener( (AuthVRefreshEvent) event);
			if (event instanceof AuthVBitmapEvent)
				((BaseProgramInfoFragment) target).onSetAuthV( (AuthVBitmapEvent) event);
			if (event instanceof AuthVBackgroundEvent)
				((BaseProgramInfoFragment) target).onSetAuthVBackground( (AuthVBackgroundEvent) event);
			if (event instanceof AuthVHiddenEvent)
				((BaseProgramInfoFragment) target).onSetAuthVImgHidden( (AuthVHiddenEvent) event);
			if (event instanceof NickNameEvent)
				((BaseProgramInfoFragment) target).onSetNickName( (NickNameEvent) event);
			if (event instanceof NobleGradeViewAddEvent)
				((BaseProgramInfoFragment) target).onAddNobleGradeView( (NobleGradeViewAddEvent) event);
			if (event instanceof NobleGradeViewRemoveEvent)
				((BaseProgramInfoFragment) target).onRemoveNobleGradeView( (NobleGradeViewRemoveEvent) event);
			if (event instanceof AddRealLoveViewEvent)
				((BaseProgramInfoFragment) target).onAddRealLoveView( (AddRealLoveViewEvent) event);
			if (event instanceof RealLoveViewRemoveEvent)
				((BaseProgramInfoFragment) target).onRemoveRealLoveView( (RealLoveViewRemoveEvent) event);
			// The last two checks are for the types bindEvent takes from "FlowRxBus" rather than
			// "plugin_pluginunionlive".
			if (event instanceof MediaVideoArriveEvent)
				((BaseProgramInfoFragment) target).onMediaVideoArrive( (MediaVideoArriveEvent) event);
			if (event instanceof VideoStreamStopEvent)
				((BaseProgramInfoFragment) target).onVideoStreamStopEvent( (VideoStreamStopEvent) event);
		}
	}

	/**
	 * compareAndSet lets only the first call through. A later call, even with a different
	 * fragment, subscribes nothing and leaves target on the first fragment, so no event is
	 * registered twice.
	 */
	@Override
	public void bindEvent(BaseProgramInfoFragment obj){
		// Binds only once; a plugin bus that is absent leaves its events undelivered.
		if(invoke.compareAndSet(false,true)) {
			// target is set before any subscription is made, so an event handed over as soon as it
			// is subscribed already finds the fragment.
			target = obj;
			// MultiFightPkGameStartEvent and LeaveChannelEvent are registered with true, true and
			// every other type with true, false, so a copied line must keep the flags of the type
			// it stands for. Each Disposable goes into mSniperDisposableList, the handle kept here
			// for ending the subscription.
			mSniperDisposableList.add(EventCenter.getDefault().register(MultiFightPkGameStartEvent.class, true, true).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(OfficialChannelRequestEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(RequestDetailUserInfoEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(ProgramInfoVisibilityEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(RequestUserNickNameByImEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(OnlineCountEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(RequestProfileEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(SubscribeResultEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(UnSubscribeResultEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(BookAnchorBatchResultEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(LoginSucceedEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(ChannelInfoUpdateEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelProgressEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(RequestJoinChannelNoChannelEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(RequestJoinChannelErrorEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(RequestJoinChannelTimeoutEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(ChatInputSwitchEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(ScrollStartEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(ClearScreenEvent.class, true, false).subscribe(mProjectConsumer));
			// Second and last of the types registered with a true last argument; the remaining
			// project types after it use false again.
			mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, true).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(MicQueueUpdateEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(AnchorLiveLabelEvent.class, true, false).subscribe(mProjectConsumer));
			// The plugin bus is looked up by name for the null test, the type test and the
			// registration. The cast is only reached after instanceof succeeds. If the bus is
			// missing or is not an EventCenter, the type is silently left unsubscribed and its
			// handler never runs. Each of the nine blocks repeats the lookup on its own.
			if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add((( (EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(AuthVRefreshEvent.class, true, false).subscribe(mPluginConsumer)));
			}
			if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add((( (EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(AuthVBitmapEvent.class, true, false).subscribe(mPluginConsumer)));
			}
			if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add((( (EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(AuthVBackgroundEvent.class, true, false).subscribe(mPluginConsumer)));
			}
			if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add((( (EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(AuthVHiddenEvent.class, true, false).subscribe(mPluginConsumer)));
			}
			if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add((( (EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(NickNameEvent.class, true, false).subscribe(mPluginConsumer)));
			}
			if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add((( (EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(NobleGradeViewAddEvent.class, true, false).subscribe(mPluginConsumer)));
			}
			if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add((( (EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(NobleGradeViewRemoveEvent.class, true, false).subscribe(mPluginConsumer)));
			}
			if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add((( (EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(AddRealLoveViewEvent.class, true, false).subscribe(mPluginConsumer)));
			}
			if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add((( (EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(RealLoveViewRemoveEvent.class, true, false).subscribe(mPluginConsumer)));
			}
			// The same guarded pattern on "FlowRxBus". Its two video events are subscribed only
			// when that bus exists as an EventCenter at the moment bindEvent runs; since binding
			// happens once, a bus that shows up later is not picked up.
			if (EventApi.getPluginBus("FlowRxBus") != null && EventApi.getPluginBus("FlowRxBus") instanceof EventCenter) {
				mSniperDisposableList.add((( (EventCenter)EventApi.getPluginBus("FlowRxBus")).register(MediaVideoArriveEvent.class, true, false).subscribe(mPluginConsumer)));
			}
			if (EventApi.getPluginBus("FlowRxBus") != null && EventApi.getPluginBus("FlowRxBus") instanceof EventCenter) {
				mSniperDisposableList.add((( (EventCenter)EventApi.getPluginBus("FlowRxBus")).register(VideoStreamStopEvent.class, true, false).subscribe(mPluginConsumer)));
			}
		}
	}
}
