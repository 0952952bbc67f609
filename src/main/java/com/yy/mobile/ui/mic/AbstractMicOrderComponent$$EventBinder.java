/*
 * Routes channel and mic-queue events from the shared EventCenter to the matching handler methods
 * of one AbstractMicOrderComponent. bindEvent stores the component as target and subscribes the
 * shared mProjectConsumer to each of 35 event classes, keeping every returned subscription in
 * mSniperDisposableList. projectEventConsume checks an incoming object against those same 35
 * classes and calls the handler for each match. The invoke flag is the state the two methods
 * share: it lets binding happen only once, and while it is false, dispatch does nothing.
 */
package com.yy.mobile.ui.mic;

import com.duowan.mobile.entlive.events.AnchorLunMaiAuthEvent;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.BookAnchorBatchResultEvent;
import com.yy.mobile.plugin.main.events.ChannelCurrentLoginRolesEvent;
import com.yy.mobile.plugin.main.events.ChannelRolesChangeEvent;
import com.yy.mobile.plugin.main.events.DisableAllTextEvent;
import com.yy.mobile.plugin.main.events.ForbiddenUserTextEvent;
import com.yy.mobile.plugin.main.events.UserPermResultEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.RequestJoinChannelExistEvent;
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent;
import com.yy.mobile.plugin.main.events.MicQueueUpdateEvent;
import com.yy.mobile.plugin.main.events.AudienceTopMicInfoEvent;
import com.yy.mobile.plugin.main.events.MicMutiReplyEvent;
import com.yy.mobile.plugin.main.events.MicControlEvent;
import com.yy.mobile.plugin.main.events.MicDisableEvent;
import com.yy.mobile.plugin.main.events.MicDragAddEvent;
import com.yy.mobile.plugin.main.events.MicFirstAddEvent;
import com.yy.mobile.plugin.main.events.MicFirstStopTenClockEvent;
import com.yy.mobile.plugin.main.events.MicFirstStopClockEvent;
import com.yy.mobile.plugin.main.events.MicFirstUpdateClockEvent;
import com.yy.mobile.plugin.main.events.MicTurnEvent;
import com.yy.mobile.plugin.main.events.MicClearEvent;
import com.yy.mobile.plugin.main.events.MicCloseEvent;
import com.yy.mobile.plugin.main.events.MicLeaveEvent;
import com.yy.mobile.plugin.main.events.MicMutiListEvent;
import com.yy.mobile.plugin.main.events.MicMutiStateEvent;
import com.yy.mobile.plugin.main.events.MicOpenEvent;
import com.yy.mobile.plugin.main.events.MicAddFailedEvent;
import com.yy.mobile.plugin.main.events.DisableVoiceEvent;
import com.yy.mobile.plugin.main.events.ConnectivityChangeEvent;
import com.yy.mobile.plugin.main.events.InviteeLianMaiStateEvent;
import com.yy.mobile.plugin.main.events.SubscribeResultEvent;
import com.yy.mobile.plugin.main.events.UnSubscribeResultEvent;
import com.yy.mobile.plugin.main.events.ServerRespondEvent;
import com.garvato.core.basechannel.event.MicKickLeaveEvent;

/**
 * Binds to AbstractMicOrderComponent through the EventProxy base class, which supplies the invoke
 * flag, the target field, mProjectConsumer and mSniperDisposableList, none of which are declared
 * here.
 */
public class AbstractMicOrderComponent$$EventBinder  extends EventProxy<AbstractMicOrderComponent>
{
  /**
   * Takes any object and calls each component handler whose parameter type the object is an
   * instance of; an object that matches none of the listed classes is ignored without error.
   */
  public void projectEventConsume(Object event)
  {
      // Dispatch is gated on invoke, so nothing reaches the component until bindEvent has set the
      // flag to true.
      if(invoke.get()) {
        // These are independent ifs rather than an else-if chain, so an object that is an instance
        // of several listed classes reaches every matching handler, in the order written here. A
        // null event matches none, because instanceof is false for null.
        if(event instanceof MicQueueUpdateEvent)
        {
            ((AbstractMicOrderComponent)target).updateCurrentChannelMicQueue((MicQueueUpdateEvent)event);
        }
        if(event instanceof AudienceTopMicInfoEvent)
        {
            ((AbstractMicOrderComponent)target).onAudienceQueryTopMicInfo((AudienceTopMicInfoEvent)event);
        }
        if(event instanceof ChannelInfoUpdateEvent)
        {
            ((AbstractMicOrderComponent)target).updateCurrentChannelInfo((ChannelInfoUpdateEvent)event);
        }
        if(event instanceof RequestJoinChannelExistEvent)
        {
            ((AbstractMicOrderComponent)target).onRequestJoinChannelExist((RequestJoinChannelExistEvent)event);
        }
        if(event instanceof JoinChannelSuccessEvent)
        {
            ((AbstractMicOrderComponent)target).onJoinChannelSuccess((JoinChannelSuccessEvent)event);
        }
        if(event instanceof MicTurnEvent)
        {
            ((AbstractMicOrderComponent)target).channelMicStateMicTurn((MicTurnEvent)event);
        }
        if(event instanceof MicDisableEvent)
        {
            ((AbstractMicOrderComponent)target).channelMicStateDisable((MicDisableEvent)event);
        }
        if(event instanceof MicControlEvent)
        {
            ((AbstractMicOrderComponent)target).channelMicStateControlMic((MicControlEvent)event);
        }
        if(event instanceof MicFirstUpdateClockEvent)
        {
            ((AbstractMicOrderComponent)target).channelMicStateFirstMicUpdateClock((MicFirstUpdateClockEvent)event);
        }
        if(event instanceof MicFirstStopClockEvent)
        {
            ((AbstractMicOrderComponent)target).channelMicStateFirstMicStopUpdateClock((MicFirstStopClockEvent)event);
        }
        if(event instanceof MicFirstAddEvent)
        {
            ((AbstractMicOrderComponent)target).channelMicStateFirstAddMic((MicFirstAddEvent)event);
        }
        if(event instanceof MicDragAddEvent)
        {
            ((AbstractMicOrderComponent)target).channelMicStateDragAddMic((MicDragAddEvent)event);
        }
        if(event instanceof MicFirstStopTenClockEvent)
        {
            ((AbstractMicOrderComponent)target).channelMicStateFirstMicStopTenUpdateClock((MicFirstStopTenClockEvent)event);
        }
        if(event instanceof MicMutiStateEvent)
        {
            ((AbstractMicOrderComponent)target).channelMicStateisMuti((MicMutiStateEvent)event);
        }
        if(event instanceof MicMutiReplyEvent)
        {
            ((AbstractMicOrderComponent)target).channelMicMutiReplyMutiInvi((MicMutiReplyEvent)event);
        }
        if(event instanceof MicMutiListEvent)
        {
            ((AbstractMicOrderComponent)target).channelMicStateisMutiList((MicMutiListEvent)event);
        }
        if(event instanceof MicClearEvent)
        {
            ((AbstractMicOrderComponent)target).channelMicStateisClear((MicClearEvent)event);
        }
        if(event instanceof MicLeaveEvent)
        {
            ((AbstractMicOrderComponent)target).channelMicStateisLeave((MicLeaveEvent)event);
        }
        // MicKickLeaveEvent, like AnchorLunMaiAuthEvent below, is imported from a package other
        // than the plugin main events package, so a class with the same simple name elsewhere
        // would not match this check.
        if(event instanceof MicKickLeaveEvent)
        {
            ((AbstractMicOrderComponent)target).channelMicStateMicKickLeave((MicKickLeaveEvent)event);
        }
        if(event instanceof DisableVoiceEvent)
        {
            ((AbstractMicOrderComponent)target).disableVoice((DisableVoiceEvent)event);
        }
        if(event instanceof MicOpenEvent)
        {
            ((AbstractMicOrderComponent)target).channelMicStateisOpen((MicOpenEvent)event);
        }
        if(event instanceof MicCloseEvent)
        {
            ((AbstractMicOrderComponent)target).channelMicStateisColse((MicCloseEvent)event);
        }
        if(event instanceof ChannelCurrentLoginRolesEvent)
        {
            ((AbstractMicOrderComponent)target).onChannelCurrentLoginRolers((ChannelCurrentLoginRolesEvent)event);
        }
        if(event instanceof MicAddFailedEvent)
        {
            ((AbstractMicOrderComponent)target).channelMicaddMicOperaFailed((MicAddFailedEvent)event);
        }
        // ConnectivityChangeEvent is one of three classes that bindEvent registers with the second
        // flag false.
        if(event instanceof ConnectivityChangeEvent)
        {
            ((AbstractMicOrderComponent)target).onConnectivityChange((ConnectivityChangeEvent)event);
        }
        if(event instanceof InviteeLianMaiStateEvent)
        {
            ((AbstractMicOrderComponent)target).onInviteeLianMaiStateChanged((InviteeLianMaiStateEvent)event);
        }
        if(event instanceof AnchorLunMaiAuthEvent)
        {
            ((AbstractMicOrderComponent)target).onAnchorLunMaiAuth((AnchorLunMaiAuthEvent)event);
        }
        if(event instanceof BookAnchorBatchResultEvent)
        {
            ((AbstractMicOrderComponent)target).onQueryBookAnchorBatchResult((BookAnchorBatchResultEvent)event);
        }
        if(event instanceof SubscribeResultEvent)
        {
            ((AbstractMicOrderComponent)target).onSubscribeResult((SubscribeResultEvent)event);
        }
        if(event instanceof UnSubscribeResultEvent)
        {
            ((AbstractMicOrderComponent)target).onUnSubscribeResult((UnSubscribeResultEvent)event);
        }
        if(event instanceof DisableAllTextEvent)
        {
            ((AbstractMicOrderComponent)target).onDisableAllText((DisableAllTextEvent)event);
        }
        if(event instanceof ServerRespondEvent)
        {
            ((AbstractMicOrderComponent)target).onServerRespond((ServerRespondEvent)event);
        }
        if(event instanceof ChannelRolesChangeEvent)
        {
            ((AbstractMicOrderComponent)target).onChannelRolesChange((ChannelRolesChangeEvent)event);
        }
        if(event instanceof ForbiddenUserTextEvent)
        {
            ((AbstractMicOrderComponent)target).onForbiddenUserText((ForbiddenUserTextEvent)event);
        }
        // This is the last case. The order of these checks matches the registration order in
        // bindEvent, which makes the two lists easy to compare when a new event type is added to
        // both.
        if(event instanceof UserPermResultEvent)
        {
            ((AbstractMicOrderComponent)target).onGetUserPermRes((UserPermResultEvent)event);
        }
      }
  }

  /**
   * Must be called with the component that should receive events; a second call while invoke is
   * still true is a no-op and keeps the first target.
   */
  @Override
  public void bindEvent(AbstractMicOrderComponent target) {
    // compareAndSet checks and sets the flag in one step, so if two threads call bindEvent at
    // once, only one performs the registrations and the subscriptions are not duplicated.
    if(invoke.compareAndSet(false, true)){
      // target is assigned before any subscription is made, so an event delivered during
      // registration already finds a component to call.
      this.target = target;
      // Each line registers one event class with the EventCenter singleton, subscribes the shared
      // consumer and stores the returned subscription in mSniperDisposableList, so the binder
      // keeps hold of every one of them.
      mSniperDisposableList.add(EventCenter.getDefault().register(MicQueueUpdateEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(AudienceTopMicInfoEvent.class, true, true).subscribe(mProjectConsumer));
      // ChannelInfoUpdateEvent is registered with the second flag false, as are
      // RequestJoinChannelExistEvent and ConnectivityChangeEvent; every other class passes true
      // for both flags. Copying a neighbouring line when adding an event therefore also copies its
      // flags.
      mSniperDisposableList.add(EventCenter.getDefault().register(ChannelInfoUpdateEvent.class, true, false).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(RequestJoinChannelExistEvent.class, true, false).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(MicTurnEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(MicDisableEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(MicControlEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(MicFirstUpdateClockEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(MicFirstStopClockEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(MicFirstAddEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(MicDragAddEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(MicFirstStopTenClockEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(MicMutiStateEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(MicMutiReplyEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(MicMutiListEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(MicClearEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(MicLeaveEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(MicKickLeaveEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(DisableVoiceEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(MicOpenEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(MicCloseEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(ChannelCurrentLoginRolesEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(MicAddFailedEvent.class, true, true).subscribe(mProjectConsumer));
      // This has the same false second flag as ChannelInfoUpdateEvent above; the flag values are
      // the only difference between these registrations.
      mSniperDisposableList.add(EventCenter.getDefault().register(ConnectivityChangeEvent.class, true, false).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(InviteeLianMaiStateEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(AnchorLunMaiAuthEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(BookAnchorBatchResultEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(SubscribeResultEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(UnSubscribeResultEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(DisableAllTextEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(ServerRespondEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(ChannelRolesChangeEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(ForbiddenUserTextEvent.class, true, true).subscribe(mProjectConsumer));
      // This is the last of 35 registrations. A class registered here without a matching
      // instanceof case in projectEventConsume would be received and silently ignored. A case
      // there without a registration here would never fire from these subscriptions.
      mSniperDisposableList.add(EventCenter.getDefault().register(UserPermResultEvent.class, true, true).subscribe(mProjectConsumer));
    }
  }
}
