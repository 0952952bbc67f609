/*
 * Connects OfficialProgramInfoComponent to event buses and routes each arriving event to the
 * matching handler on it. bindEvent runs once per binder instance. It stores the component as
 * target, subscribes eighteen event types on the default EventCenter to mProjectConsumer, and
 * subscribes six types on named plugin buses to mPluginConsumer. projectEventConsume and
 * pluginEventConsume test each event's runtime type and cast it into the handler. The type list in
 * each method matches the registrations made for its consumer, and both methods do nothing until
 * the invoke flag is set.
 */
package com.yy.mobile.ui.programinfo;

import com.duowan.mobile.entlive.events.AdUpdateEvent;
import com.duowan.mobile.entlive.events.AddRealLoveViewEvent;
import com.duowan.mobile.entlive.events.RealLoveViewRemoveEvent;
import com.duowan.mobile.entlive.events.NickNameEvent;
import com.duowan.mobile.entlive.events.LivePreviewVisibilityEvent;
import com.duowan.mobile.entlive.events.ClearScreenEvent;
import com.duowan.mobile.entlive.events.ScrollStartEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.AnchorLiveLabelEvent;
import com.yy.mobile.plugin.main.events.BookAnchorBatchResultEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.JoinChannelProgressEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.RequestJoinChannelErrorEvent;
import com.yy.mobile.plugin.main.events.RequestJoinChannelNoChannelEvent;
import com.yy.mobile.plugin.main.events.RequestJoinChannelTimeoutEvent;
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent;
import com.yy.mobile.plugin.main.events.MicQueueUpdateEvent;
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent;
import com.yy.mobile.plugin.main.events.RequestProfileEvent;
import com.yy.mobile.plugin.main.events.SubscribeResultEvent;
import com.yy.mobile.plugin.main.events.UnSubscribeResultEvent;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.MediaVideoArriveEvent;
import com.garvato.core.im.event.RequestUserNickNameByImEvent;

/**
 * The component is stored in target only by bindEvent, and both dispatch methods cast it back to
 * OfficialProgramInfoComponent, so they only make sense after a bind.
 */
public class OfficialProgramInfoComponent$$EventBinder extends EventProxy<OfficialProgramInfoComponent>  {

	/**
	 * Handles events from the default EventCenter. Each check is a separate if, not an else-if
	 * chain, so an object that matched several listed types would reach every matching handler in
	 * the order written. An event of an unlisted type falls through every check and is dropped.
	 */
	public void projectEventConsume(Object event){
		// While invoke is false, for example before bindEvent has run, no handler is called, so
		// early events do not reach an unset target.
		if(invoke.get()) {
			if (event instanceof RequestDetailUserInfoEvent)
				((OfficialProgramInfoComponent) target).onRequestDetailUserInfo( (RequestDetailUserInfoEvent) event);
			if (event instanceof RequestUserNickNameByImEvent)
				((OfficialProgramInfoComponent) target).onRequestUserNickNameByIM( (RequestUserNickNameByImEvent) event);
			if (event instanceof RequestProfileEvent)
				((OfficialProgramInfoComponent) target).onRequestProfile( (RequestProfileEvent) event);
			if (event instanceof SubscribeResultEvent)
				((OfficialProgramInfoComponent) target).onSubscribeResult( (SubscribeResultEvent) event);
			if (event instanceof BookAnchorBatchResultEvent)
				((OfficialProgramInfoComponent) target).onQueryBookAnchorBatchResult( (BookAnchorBatchResultEvent) event);
			if (event instanceof UnSubscribeResultEvent)
				((OfficialProgramInfoComponent) target).onUnSubscribeResult( (UnSubscribeResultEvent) event);
			if (event instanceof ChatInputSwitchEvent)
				((OfficialProgramInfoComponent) target).onChatInputSwitch( (ChatInputSwitchEvent) event);
			if (event instanceof MicQueueUpdateEvent)
				((OfficialProgramInfoComponent) target).updateCurrentChannelMicQueue( (MicQueueUpdateEvent) event);
			if (event instanceof ChannelInfoUpdateEvent)
				((OfficialProgramInfoComponent) target).updateCurrentChannelInfo( (ChannelInfoUpdateEvent) event);
			if (event instanceof JoinChannelProgressEvent)
				((OfficialProgramInfoComponent) target).onJoinChannelProgress( (JoinChannelProgressEvent) event);
			// The three join-failure outcomes (no channel, error and timeout) each reach the
			// component as a separate call, next to the progress handler above.
			if (event instanceof RequestJoinChannelNoChannelEvent)
				((OfficialProgramInfoComponent) target).onRequestJoinChannelNoChannel( (RequestJoinChannelNoChannelEvent) event);
			if (event instanceof RequestJoinChannelErrorEvent)
				((OfficialProgramInfoComponent) target).onRequestJoinChannelError( (RequestJoinChannelErrorEvent) event);
			if (event instanceof RequestJoinChannelTimeoutEvent)
				((OfficialProgramInfoComponent) target).onRequestJoinChannelTimeout( (RequestJoinChannelTimeoutEvent) event);
			if (event instanceof ScrollStartEvent)
				((OfficialProgramInfoComponent) target).onScrollStart( (ScrollStartEvent) event);
			if (event instanceof ClearScreenEvent)
				((OfficialProgramInfoComponent) target).onClearScreen( (ClearScreenEvent) event);
			if (event instanceof LeaveChannelEvent)
				((OfficialProgramInfoComponent) target).leaveCurrentChannel( (LeaveChannelEvent) event);
			if (event instanceof JoinChannelSuccessEvent)
				((OfficialProgramInfoComponent) target).onJoinChannelSuccess( (JoinChannelSuccessEvent) event);
			if (event instanceof AnchorLiveLabelEvent)
				((OfficialProgramInfoComponent) target).onAnchorLiveLabelResponse( (AnchorLiveLabelEvent) event);
		}
	}

	/**
	 * Handles events from the plugin buses subscribed in bindEvent. Handler names do not always
	 * follow event names: LivePreviewVisibilityEvent feeds showContributionNms and AdUpdateEvent
	 * feeds updateAd, so trace pairings here.
	 */
	public void pluginEventConsume(Object event){
		if(invoke.get()) {
			if (event instanceof LivePreviewVisibilityEvent)
				((OfficialProgramInfoComponent) target).showContributionNms( (LivePreviewVisibilityEvent) event);
			if (event instanceof AddRealLoveViewEvent)
				((OfficialProgramInfoComponent) target).onAddRealLoveView( (AddRealLoveViewEvent) event);
			if (event instanceof RealLoveViewRemoveEvent)
				((OfficialProgramInfoComponent) target).onRemoveRealLoveView( (RealLoveViewRemoveEvent) event);
			if (event instanceof MediaVideoArriveEvent)
				((OfficialProgramInfoComponent) target).onMediaVideoArrive( (MediaVideoArriveEvent) event);
			if (event instanceof NickNameEvent)
				((OfficialProgramInfoComponent) target).onSetNickName( (NickNameEvent) event);
			if (event instanceof AdUpdateEvent)
				((OfficialProgramInfoComponent) target).updateAd( (AdUpdateEvent) event);
		}
	}

	@Override
	public void bindEvent(OfficialProgramInfoComponent obj){
		// compareAndSet lets binding happen at most once while the flag stays set. A second call,
		// even with another component, returns without changing target or adding subscriptions, so
		// no type is subscribed twice.
		if(invoke.compareAndSet(false,true)) {
			target = obj;
			// Each subscription's disposable is kept in mSniperDisposableList, which is the only
			// reference this class holds to it. All eighteen default-bus registrations pass the
			// same two boolean arguments.
			mSniperDisposableList.add(EventCenter.getDefault().register(RequestDetailUserInfoEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(RequestUserNickNameByImEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(RequestProfileEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(SubscribeResultEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(BookAnchorBatchResultEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(UnSubscribeResultEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(ChatInputSwitchEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(MicQueueUpdateEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(ChannelInfoUpdateEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelProgressEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(RequestJoinChannelNoChannelEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(RequestJoinChannelErrorEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(RequestJoinChannelTimeoutEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(ScrollStartEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(ClearScreenEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent.class, true, false).subscribe(mProjectConsumer));
			mSniperDisposableList.add(EventCenter.getDefault().register(AnchorLiveLabelEvent.class, true, false).subscribe(mProjectConsumer));
			// A plugin bus is used only when EventApi returns a non-null EventCenter for that
			// name; otherwise the registration is skipped without error. Because the once-only
			// flag is already set, a bus that appears later is not picked up by calling bindEvent
			// again, and the matching handler then does not fire.
			if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				// Most plugin_pluginunionlive registrations pass true as the third argument, while
				// AdUpdateEvent below and MediaVideoArriveEvent on FlowRxBus pass false.
				mSniperDisposableList.add((( (EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(LivePreviewVisibilityEvent.class, true, true).subscribe(mPluginConsumer)));
			}
			if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add((( (EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(AddRealLoveViewEvent.class, true, true).subscribe(mPluginConsumer)));
			}
			if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add((( (EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(RealLoveViewRemoveEvent.class, true, true).subscribe(mPluginConsumer)));
			}
			// MediaVideoArriveEvent is subscribed on FlowRxBus instead of plugin_pluginunionlive
			// but still goes to mPluginConsumer, so pluginEventConsume must keep a branch for it.
			if (EventApi.getPluginBus("FlowRxBus") != null && EventApi.getPluginBus("FlowRxBus") instanceof EventCenter) {
				mSniperDisposableList.add((( (EventCenter)EventApi.getPluginBus("FlowRxBus")).register(MediaVideoArriveEvent.class, true, false).subscribe(mPluginConsumer)));
			}
			if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add((( (EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(NickNameEvent.class, true, true).subscribe(mPluginConsumer)));
			}
			if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
				mSniperDisposableList.add((( (EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(AdUpdateEvent.class, true, false).subscribe(mPluginConsumer)));
			}
		}
	}
}
