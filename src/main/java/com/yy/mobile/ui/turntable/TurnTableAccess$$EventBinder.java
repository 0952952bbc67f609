/*
 * Routes bus events to the matching TurnTableAccess handler. bindEvent, called from
 * TurnTableAccess.onEventBind, stores the target and subscribes ten event types on the default
 * EventCenter and two on the plugin bus named plugin_pluginunionlive. It keeps every subscription
 * in mSniperDisposableList. projectEventConsume and pluginEventConsume test the incoming object
 * against each type and call its handler, and they do so only while invoke is true, so nothing
 * reaches the target before binding.
 */
package com.yy.mobile.ui.turntable;

import com.duowan.mobile.entlive.events.BroadCastQueueEvent;
import com.duowan.mobile.entlive.events.QueryTurnTableEntryEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.KickOffEvent;
import com.yy.mobile.plugin.main.events.SlideFunctionComponentStateEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.FirstLotteryEvent;
import com.yy.mobile.plugin.main.events.ChannelLeaveEvent;
import com.yy.mobile.plugin.main.events.FullServiceAnnouncementEvent;
import com.yy.mobile.plugin.main.events.RechargeTurnTableEvent;
import com.yy.mobile.plugin.main.events.TurntableShowEvent;
import com.yy.mobile.plugin.main.events.OpenTurnTableEvent;
import com.yy.mobile.ui.turntable.v2.event.BigWinnerSuccessEventArgs;

public class TurnTableAccess$$EventBinder extends EventProxy<TurnTableAccess> {
  /**
   * Dispatches events from the default EventCenter. The checks are separate ifs, not else-ifs, so
   * an object that is an instance of more than one listed type would reach every matching handler.
   */
  public void projectEventConsume( Object o ) {
   // invoke becomes true only in bindEvent, which also sets target, so the cast below never sees
   // an unset target through this path.
   if ( invoke.get() ) {
     if(o instanceof  SlideFunctionComponentStateEvent){
       ((TurnTableAccess)target).onSlideFunctionComponentStateChanged(( SlideFunctionComponentStateEvent)o);
      }
     // ChannelLeaveEvent goes to onInLiveComponentStartTurnTable, which clicks the entry view; the
     // handler's name does not follow the event's name.
     if(o instanceof  ChannelLeaveEvent){
       ((TurnTableAccess)target).onInLiveComponentStartTurnTable(( ChannelLeaveEvent)o);
      }
     if(o instanceof  OpenTurnTableEvent){
       ((TurnTableAccess)target).requestOpenTurnTable(( OpenTurnTableEvent)o);
      }
     if(o instanceof  FirstLotteryEvent){
       ((TurnTableAccess)target).onFirstLottery(( FirstLotteryEvent)o);
      }
     if(o instanceof  TurntableShowEvent){
       ((TurnTableAccess)target).onShowTurnTable(( TurntableShowEvent)o);
      }
     if(o instanceof  FullServiceAnnouncementEvent){
       ((TurnTableAccess)target).onQueryTrunTableFullServiceAnnouncement(( FullServiceAnnouncementEvent)o);
      }
     if(o instanceof  JoinChannelSuccessEvent){
       ((TurnTableAccess)target).onJoinChannelSuccess(( JoinChannelSuccessEvent)o);
      }
     if(o instanceof  RechargeTurnTableEvent){
       ((TurnTableAccess)target).onRechargeTurnTableEffect(( RechargeTurnTableEvent)o);
      }
     if(o instanceof  KickOffEvent){
       ((TurnTableAccess)target).onKickOff(( KickOffEvent)o);
      }
     if(o instanceof  BigWinnerSuccessEventArgs){
       ((TurnTableAccess)target).onShowWinnerCancelDialog(( BigWinnerSuccessEventArgs)o);
      }
    }
  }
  /**
   * Dispatches events from the plugin bus, and only the two plugin event types are tested here.
   */
  public void pluginEventConsume( Object o ) {
   if ( invoke.get() ) {
     if(o instanceof  QueryTurnTableEntryEvent){
       ((TurnTableAccess)target).onQueryTurnTableEntry(( QueryTurnTableEntryEvent)o);
      }
     if(o instanceof  BroadCastQueueEvent){
       ((TurnTableAccess)target).onBroadCastQueueEntry(( BroadCastQueueEvent)o);
      }
    }
  }
  @Override
  public void bindEvent(  TurnTableAccess t ) {
    // compareAndSet lets binding happen once. A second bindEvent while invoke is already true
    // returns without replacing target or adding duplicate subscriptions.
    if(invoke.compareAndSet(false,true)){
      target = t;
      mSniperDisposableList.add(EventCenter.getDefault().register(SlideFunctionComponentStateEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(ChannelLeaveEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(OpenTurnTableEvent.class, true, true).subscribe(mProjectConsumer));
      // The third argument is false for exactly three events: FirstLotteryEvent,
      // TurntableShowEvent and BigWinnerSuccessEventArgs. Their handlers are the three whose
      // @BusEvent does not set sync = true.
      mSniperDisposableList.add(EventCenter.getDefault().register(FirstLotteryEvent.class, true, false).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(TurntableShowEvent.class, true, false).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(FullServiceAnnouncementEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(RechargeTurnTableEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(KickOffEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(BigWinnerSuccessEventArgs.class, true, false).subscribe(mProjectConsumer));
      // If no plugin bus is registered under this name, or it is not an EventCenter, neither
      // plugin event is subscribed. onQueryTurnTableEntry and onBroadCastQueueEntry are then never
      // called through this binder, so the panel entry is not added.
      if(EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter ){
           mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(QueryTurnTableEntryEvent.class, true, true).subscribe(mPluginConsumer));
        }
      // The same bus lookup is repeated for each plugin event, and each block registers one type.
      if(EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter ){
           mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(BroadCastQueueEvent.class, true, true).subscribe(mPluginConsumer));
        }
    }
  }
}
