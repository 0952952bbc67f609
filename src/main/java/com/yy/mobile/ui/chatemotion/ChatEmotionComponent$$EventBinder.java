/*
 * Binds a ChatEmotionComponent to the event buses and routes each incoming event to the matching
 * handler method on it. bindEvent stores the target and subscribes every event type, keeping each
 * subscription in mSniperDisposableList. Most types come from the default EventCenter and feed
 * mProjectConsumer, while two come from the named plugin bus and feed mPluginConsumer.
 * projectEventConsume and pluginEventConsume test the event against each type and call the
 * target's handler; both do nothing while invoke is false.
 */
package com.yy.mobile.ui.chatemotion;

import com.duowan.mobile.entlive.events.ChatSendFeedbackTipsEvent;
import com.duowan.mobile.entlive.events.GetSpeechListEvent;
import com.duowan.mobile.entlive.events.SetNormalEmoIconListenerEvent;
import com.duowan.mobile.entlive.events.NobleShoutingTimesChangeEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.DisableAllTextEvent;
import com.yy.mobile.plugin.main.events.DisableTextEvent;
import com.yy.mobile.plugin.main.events.ForbiddenUserTextEvent;
import com.yy.mobile.plugin.main.events.AppendTextToInputEvent;
import com.yy.mobile.plugin.main.events.ChatPluginSwitchEvent;
import com.yy.mobile.plugin.main.events.DeleteInputMsgEvent;
import com.yy.mobile.plugin.main.events.RealNameCertificateEvent;
import com.yy.mobile.plugin.main.events.SetNobleIconEntranceCallbackEvent;
import com.yy.mobile.plugin.main.events.SetNobleIconPanelCallbackEvent;
import com.yy.mobile.plugin.main.events.SetNormalEmotionIconCheckedEvent;
import com.yy.mobile.plugin.main.events.SetTextToInputEvent;
import com.yy.mobile.plugin.main.events.ShowChatInputEvent;
import com.yy.mobile.plugin.main.events.TypeCViolationNoticeEvent;
import com.yy.mobile.plugin.main.events.EmotionShownLayoutFragmentEvent;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.VideoStreamSizeChangeEvent;
import com.yy.mobile.ui.basefunction.followguide.FollowGuideShowEvent;

public class ChatEmotionComponent$$EventBinder extends EventProxy<ChatEmotionComponent>
{
  @Override
  public void bindEvent(ChatEmotionComponent target)
  {
    // compareAndSet binds at most once per binder: a second call while invoke is already true
    // subscribes nothing and keeps the first target.
    if (this.invoke.compareAndSet(false, true))
    {
      // The target is set before subscribing, so any event that arrives as soon as a subscription
      // starts already finds it in place.
      this.target = target;
      // Each subscription's disposable is kept in the list as the handle for cancelling it. The
      // two boolean arguments differ per type and are kept exactly as given.
      this.mSniperDisposableList.add(EventCenter.getDefault().register(ChatPluginSwitchEvent.class, true, false).subscribe(this.mProjectConsumer));
      this.mSniperDisposableList.add(EventCenter.getDefault().register(VideoStreamSizeChangeEvent.class, true, false).subscribe(this.mProjectConsumer));
      this.mSniperDisposableList.add(EventCenter.getDefault().register(ShowChatInputEvent.class, true, false).subscribe(this.mProjectConsumer));
      this.mSniperDisposableList.add(EventCenter.getDefault().register(SetNobleIconPanelCallbackEvent.class, true, true).subscribe(this.mProjectConsumer));
      this.mSniperDisposableList.add(EventCenter.getDefault().register(ChatSendFeedbackTipsEvent.class, true, true).subscribe(this.mProjectConsumer));
      this.mSniperDisposableList.add(EventCenter.getDefault().register(DisableTextEvent.class, true, true).subscribe(this.mProjectConsumer));
      this.mSniperDisposableList.add(EventCenter.getDefault().register(DisableAllTextEvent.class, true, true).subscribe(this.mProjectConsumer));
      this.mSniperDisposableList.add(EventCenter.getDefault().register(ForbiddenUserTextEvent.class, true, true).subscribe(this.mProjectConsumer));
      this.mSniperDisposableList.add(EventCenter.getDefault().register(RequestDetailUserInfoEvent.class, true, false).subscribe(this.mProjectConsumer));
      this.mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, true).subscribe(this.mProjectConsumer));
      this.mSniperDisposableList.add(EventCenter.getDefault().register(SetNormalEmoIconListenerEvent.class, true, true).subscribe(this.mProjectConsumer));
      this.mSniperDisposableList.add(EventCenter.getDefault().register(SetNormalEmotionIconCheckedEvent.class, true, true).subscribe(this.mProjectConsumer));
      this.mSniperDisposableList.add(EventCenter.getDefault().register(SetNobleIconEntranceCallbackEvent.class, true, true).subscribe(this.mProjectConsumer));
      this.mSniperDisposableList.add(EventCenter.getDefault().register(EmotionShownLayoutFragmentEvent.class, true, true).subscribe(this.mProjectConsumer));
      this.mSniperDisposableList.add(EventCenter.getDefault().register(AppendTextToInputEvent.class, true, true).subscribe(this.mProjectConsumer));
      this.mSniperDisposableList.add(EventCenter.getDefault().register(SetTextToInputEvent.class, true, true).subscribe(this.mProjectConsumer));
      this.mSniperDisposableList.add(EventCenter.getDefault().register(RealNameCertificateEvent.class, true, false).subscribe(this.mProjectConsumer));
      this.mSniperDisposableList.add(EventCenter.getDefault().register(DeleteInputMsgEvent.class, true, true).subscribe(this.mProjectConsumer));
      this.mSniperDisposableList.add(EventCenter.getDefault().register(TypeCViolationNoticeEvent.class, true, true).subscribe(this.mProjectConsumer));
      this.mSniperDisposableList.add(EventCenter.getDefault().register(GetSpeechListEvent.class, true, false).subscribe(this.mProjectConsumer));
      // The plugin bus is looked up by name and used only when it exists and is an EventCenter;
      // otherwise NobleShoutingTimesChangeEvent is not subscribed and its handler never runs.
      if ((EventApi.getPluginBus("plugin_pluginunionlive") != null) && ((EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter))) {
        this.mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(NobleShoutingTimesChangeEvent.class, true, true).subscribe(this.mPluginConsumer));
      }
      // Separate lookup with the same guard for FollowGuideShowEvent; each check calls
      // getPluginBus again rather than reusing a result.
      if ((EventApi.getPluginBus("plugin_pluginunionlive") != null) && ((EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter))) {
        this.mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(FollowGuideShowEvent.class, true, false).subscribe(this.mPluginConsumer));
      }
    }
  }

  /**
   * Handles only the two plugin-bus types; any other event passes through with no effect.
   */
  public void pluginEventConsume(Object event)
  {
    if (this.invoke.get())
    {
      // Each check is a plain if, not else-if, so an object matching several types reaches every
      // matching handler in this order.
      if ((event instanceof NobleShoutingTimesChangeEvent))
        ((ChatEmotionComponent)this.target).onNobleShoutingTimesChange((NobleShoutingTimesChangeEvent)event);
      if ((event instanceof FollowGuideShowEvent))
        ((ChatEmotionComponent)this.target).onShowFollowGuideEventArgs((FollowGuideShowEvent)event);
    }
  }

  /**
   * Handles the default-bus types, calling one target method for each type the event matches;
   * unmatched events are ignored.
   */
  public void projectEventConsume(Object event)
  {
    if (this.invoke.get())
    {
      if ((event instanceof ChatPluginSwitchEvent))
        ((ChatEmotionComponent)this.target).onChatPluginSwitch((ChatPluginSwitchEvent)event);
      if ((event instanceof VideoStreamSizeChangeEvent))
        ((ChatEmotionComponent)this.target).onVideoStreamSizeChange((VideoStreamSizeChangeEvent)event);
      if ((event instanceof ShowChatInputEvent))
        ((ChatEmotionComponent)this.target).onShowChatInputBroadcast((ShowChatInputEvent)event);
      if ((event instanceof SetNobleIconPanelCallbackEvent))
        ((ChatEmotionComponent)this.target).onSetNobleIconPanelCallBack((SetNobleIconPanelCallbackEvent)event);
      if ((event instanceof ChatSendFeedbackTipsEvent))
        ((ChatEmotionComponent)this.target).onCurrentChatSendMessageFeedbackTips((ChatSendFeedbackTipsEvent)event);
      if ((event instanceof DisableTextEvent))
        ((ChatEmotionComponent)this.target).onDisableText((DisableTextEvent)event);
      if ((event instanceof DisableAllTextEvent))
        ((ChatEmotionComponent)this.target).onDisableAllText((DisableAllTextEvent)event);
      if ((event instanceof ForbiddenUserTextEvent))
        ((ChatEmotionComponent)this.target).onForbiddenUserText((ForbiddenUserTextEvent)event);
      if ((event instanceof RequestDetailUserInfoEvent))
        ((ChatEmotionComponent)this.target).onRequestDetailUserInfo((RequestDetailUserInfoEvent)event);
      // Handler names do not always mirror event names: this one goes to leaveCurrentChannel, and
      // EmotionShownLayoutFragmentEvent below goes to setEmotionShownLayoutFragment.
      if ((event instanceof LeaveChannelEvent))
        ((ChatEmotionComponent)this.target).leaveCurrentChannel((LeaveChannelEvent)event);
      if ((event instanceof SetNormalEmoIconListenerEvent))
        ((ChatEmotionComponent)this.target).onSetNormalEmoIconCheckedChangeListener((SetNormalEmoIconListenerEvent)event);
      if ((event instanceof SetNormalEmotionIconCheckedEvent))
        ((ChatEmotionComponent)this.target).onSetNormalEmotionIconChecked((SetNormalEmotionIconCheckedEvent)event);
      if ((event instanceof SetNobleIconEntranceCallbackEvent))
        ((ChatEmotionComponent)this.target).onSetNobleIconEntranceCallBack((SetNobleIconEntranceCallbackEvent)event);
      if ((event instanceof EmotionShownLayoutFragmentEvent))
        ((ChatEmotionComponent)this.target).setEmotionShownLayoutFragment((EmotionShownLayoutFragmentEvent)event);
      if ((event instanceof AppendTextToInputEvent))
        ((ChatEmotionComponent)this.target).onAppendTextToInput((AppendTextToInputEvent)event);
      if ((event instanceof SetTextToInputEvent))
        ((ChatEmotionComponent)this.target).onSetTextToInput((SetTextToInputEvent)event);
      if ((event instanceof RealNameCertificateEvent))
        ((ChatEmotionComponent)this.target).onRealNameCertificate((RealNameCertificateEvent)event);
      if ((event instanceof DeleteInputMsgEvent))
        ((ChatEmotionComponent)this.target).onDeleteInputMsg((DeleteInputMsgEvent)event);
      if ((event instanceof TypeCViolationNoticeEvent))
        ((ChatEmotionComponent)this.target).onTypeCViolationNotice((TypeCViolationNoticeEvent)event);
      // Delivering a new type needs both a register call in bindEvent and a branch here; a branch
      // alone never fires because the type is never subscribed.
      if ((event instanceof GetSpeechListEvent))
        ((ChatEmotionComponent)this.target).onGetSpeechList((GetSpeechListEvent)event);
    }
  }
}
