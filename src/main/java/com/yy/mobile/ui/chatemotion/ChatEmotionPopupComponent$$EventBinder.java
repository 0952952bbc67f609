/*
 * Connects a ChatEmotionPopupComponent to the event buses and forwards each event to its handler
 * method. bindEvent records the target and subscribes ten input- and emotion-panel types on the
 * default EventCenter, plus NobleShoutingTimesChangeEvent on the named plugin bus, storing each
 * disposable in mSniperDisposableList. projectEventConsume routes the default-bus types and
 * pluginEventConsume the plugin type; both ignore events while invoke is false.
 */
package com.yy.mobile.ui.chatemotion;

import com.duowan.mobile.entlive.events.GetSpeechListEvent;
import com.duowan.mobile.entlive.events.SetNormalEmoIconListenerEvent;
import com.duowan.mobile.entlive.events.NobleShoutingTimesChangeEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.AppendTextToInputEvent;
import com.yy.mobile.plugin.main.events.DeleteInputMsgEvent;
import com.yy.mobile.plugin.main.events.SetNobleIconEntranceCallbackEvent;
import com.yy.mobile.plugin.main.events.SetNobleIconPanelCallbackEvent;
import com.yy.mobile.plugin.main.events.SetNormalEmotionIconCheckedEvent;
import com.yy.mobile.plugin.main.events.SetTextToInputEvent;
import com.yy.mobile.plugin.main.events.TypeCViolationNoticeEvent;
import com.yy.mobile.plugin.main.events.EmotionShownLayoutFragmentEvent;

public class ChatEmotionPopupComponent$$EventBinder extends EventProxy<ChatEmotionPopupComponent>
{
  @Override
  public void bindEvent(ChatEmotionPopupComponent target)
  {
    // Only the first call binds; later calls keep the original target and add no subscriptions.
    if (this.invoke.compareAndSet(false, true))
    {
      // Assigned before any subscription, so a delivery that starts right away already has a
      // receiver.
      this.target = target;
      this.mSniperDisposableList.add(EventCenter.getDefault().register(SetNobleIconPanelCallbackEvent.class, true, true).subscribe(this.mProjectConsumer));
      this.mSniperDisposableList.add(EventCenter.getDefault().register(SetNormalEmoIconListenerEvent.class, true, true).subscribe(this.mProjectConsumer));
      this.mSniperDisposableList.add(EventCenter.getDefault().register(SetNormalEmotionIconCheckedEvent.class, true, true).subscribe(this.mProjectConsumer));
      this.mSniperDisposableList.add(EventCenter.getDefault().register(SetNobleIconEntranceCallbackEvent.class, true, true).subscribe(this.mProjectConsumer));
      this.mSniperDisposableList.add(EventCenter.getDefault().register(EmotionShownLayoutFragmentEvent.class, true, true).subscribe(this.mProjectConsumer));
      this.mSniperDisposableList.add(EventCenter.getDefault().register(AppendTextToInputEvent.class, true, true).subscribe(this.mProjectConsumer));
      this.mSniperDisposableList.add(EventCenter.getDefault().register(SetTextToInputEvent.class, true, true).subscribe(this.mProjectConsumer));
      this.mSniperDisposableList.add(EventCenter.getDefault().register(DeleteInputMsgEvent.class, true, true).subscribe(this.mProjectConsumer));
      this.mSniperDisposableList.add(EventCenter.getDefault().register(TypeCViolationNoticeEvent.class, true, true).subscribe(this.mProjectConsumer));
      // GetSpeechListEvent is the only type here registered with false as the last argument; the
      // flags are kept as given.
      this.mSniperDisposableList.add(EventCenter.getDefault().register(GetSpeechListEvent.class, true, false).subscribe(this.mProjectConsumer));
      // If no bus is registered under this name, or it is not an EventCenter, the noble shouting
      // handler is never subscribed.
      if ((EventApi.getPluginBus("plugin_pluginunionlive") != null) && ((EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter))) {
        this.mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(NobleShoutingTimesChangeEvent.class, true, true).subscribe(this.mPluginConsumer));
      }
    }
  }

  /**
   * When invoke is true and the event is a NobleShoutingTimesChangeEvent, the handler runs; every
   * other event is dropped.
   */
  public void pluginEventConsume(Object event)
  {
    if (this.invoke.get())
      if ((event instanceof NobleShoutingTimesChangeEvent))
        ((ChatEmotionPopupComponent)this.target).onNobleShoutingTimesChange((NobleShoutingTimesChangeEvent)event);
  }

  /**
   * Each type is checked with its own if and calls its target method. The branches match the
   * subscriptions in bindEvent, and a type must be added in both places to be delivered.
   */
  public void projectEventConsume(Object event)
  {
    if (this.invoke.get())
    {
      if ((event instanceof SetNobleIconPanelCallbackEvent))
        ((ChatEmotionPopupComponent)this.target).onSetNobleIconPanelCallBack((SetNobleIconPanelCallbackEvent)event);
      if ((event instanceof SetNormalEmoIconListenerEvent))
        ((ChatEmotionPopupComponent)this.target).onSetNormalEmoIconCheckedChangeListener((SetNormalEmoIconListenerEvent)event);
      if ((event instanceof SetNormalEmotionIconCheckedEvent))
        ((ChatEmotionPopupComponent)this.target).onSetNormalEmotionIconChecked((SetNormalEmotionIconCheckedEvent)event);
      if ((event instanceof SetNobleIconEntranceCallbackEvent))
        ((ChatEmotionPopupComponent)this.target).onSetNobleIconEntranceCallBack((SetNobleIconEntranceCallbackEvent)event);
      if ((event instanceof EmotionShownLayoutFragmentEvent))
        ((ChatEmotionPopupComponent)this.target).setEmotionShownLayoutFragment((EmotionShownLayoutFragmentEvent)event);
      if ((event instanceof AppendTextToInputEvent))
        ((ChatEmotionPopupComponent)this.target).onAppendTextToInput((AppendTextToInputEvent)event);
      if ((event instanceof SetTextToInputEvent))
        ((ChatEmotionPopupComponent)this.target).onSetTextToInput((SetTextToInputEvent)event);
      if ((event instanceof DeleteInputMsgEvent))
        ((ChatEmotionPopupComponent)this.target).onDeleteInputMsg((DeleteInputMsgEvent)event);
      if ((event instanceof TypeCViolationNoticeEvent))
        ((ChatEmotionPopupComponent)this.target).onTypeCViolationNotice((TypeCViolationNoticeEvent)event);
      if ((event instanceof GetSpeechListEvent))
        ((ChatEmotionPopupComponent)this.target).onGetSpeechList((GetSpeechListEvent)event);
    }
  }
}
