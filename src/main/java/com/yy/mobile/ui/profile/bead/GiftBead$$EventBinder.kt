package com.yy.mobile.ui.profile.bead

import com.duowan.mobile.entlive.events.ChangeGiftIconStateEvent
import com.duowan.mobile.entlive.events.PkStartEvent
import com.duowan.mobile.entlive.events.PkStopEvent
import com.duowan.mobile.entlive.events.RecieveSwipeVerticalEvent
import com.duowan.mobile.entlive.events.WebOpenGiftComponentEventArgs
import com.yy.android.sniper.api.event.EventProxy
import com.yy.live.module.giftmodule.event.PullUpGiftEvent
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent
import com.yy.mobile.plugin.main.events.CloseFirstRechargeDialogEvent
import com.yy.mobile.plugin.main.events.DialogCloseEvent
import com.yy.mobile.plugin.main.events.GiftIconVisibleChangedEvent
import com.yy.mobile.plugin.main.events.HideFirstChargeRedhotEvent
import com.yy.mobile.plugin.main.events.HideFirstRechargeRedHotEvent
import com.yy.mobile.plugin.main.events.HideGiftComponentEvent
import com.yy.mobile.plugin.main.events.HideGiftComponentImmediatelyEvent
import com.yy.mobile.plugin.main.events.HideGiftIconEvent
import com.yy.mobile.plugin.main.events.LeaveChannelEvent
import com.yy.mobile.plugin.main.events.LoadGiftByEvent
import com.yy.mobile.plugin.main.events.LoadGiftComponentEvent
import com.yy.mobile.plugin.main.events.ShowFirstChargeRedhotEvent
import com.yy.mobile.plugin.main.events.ShowFirstRechargeDialogEvent
import com.yy.mobile.plugin.main.events.ShowGiftIconAnimEvent
import com.yy.mobile.plugin.main.events.ShowGiftIconEvent
import com.yy.mobile.plugin.main.events.ShowPkFirstRechargeDialogEvent
import com.yy.mobile.ui.firstrecharge.core.MiPacketInfo
import com.garvato.core.gift.GiftLoadEvent
import com.garvato.core.noble.event.NobleEvent

/**
 * Routes events from EventCenter to GiftBead handlers. Each type bound in bindEvent must also be
 * dispatched here, or its events are dropped.
 */
class `GiftBead$$EventBinder` : EventProxy<GiftBead>() {


    override fun projectEventConsume(event: Any) {
        // After binding, invoke is true; before it, every event is ignored because target is not
        // set.
        if (invoke.get()) {
            // The checks are independent ifs, not else-ifs, so an event matching several types
            // reaches every matching handler in the order listed.
            if (event is ShowGiftIconEvent) {
                target.onShowGiftIcon(event)
            }
            if (event is HideGiftIconEvent) {
                target.onHideGiftIcon(event)
            }
            if (event is ChangeGiftIconStateEvent) {
                target.onChangeGiftIconState(event)
            }
            if (event is PkStartEvent) {
                target.onPKStart(event)
            }
            if (event is PkStopEvent) {
                target.onPKStop(event)
            }
            if (event is DialogCloseEvent) {
                target.closeActWindow(event)
            }
            if (event is ShowFirstRechargeDialogEvent) {
                target.showFirstRechargeDialog(event)
            }
            if (event is ShowPkFirstRechargeDialogEvent) {
                target.showPkFirstRechargeDialog(event)
            }
            if (event is CloseFirstRechargeDialogEvent) {
                target.closeFirstReChargeDialog(event)
            }
            if (event is LoadGiftByEvent) {
                target.loadGiftByEvent(event)
            }
            // PullUpGiftEvent and LoadGiftComponentEvent both go to the same handler.
            if (event is PullUpGiftEvent) {
                target.loadGiftCompnont(event)
            }
            if (event is LoadGiftComponentEvent) {
                target.loadGiftCompnont(event)
            }
            if (event is GiftLoadEvent) {
                target.onShowGiftComponent(event)
            }
            if (event is HideGiftComponentEvent) {
                target.onHideGiftComponent(event)
            }
            if (event is HideGiftComponentImmediatelyEvent) {
                target.onHideGiftComponentImmediately(event)
            }
            // MiPacketInfo is consumed straight off the bus as an event type, with no wrapper
            // event.
            if (event is MiPacketInfo) {
                target.onMiPacketInfo(event)
            }
            if (event is RecieveSwipeVerticalEvent) {
                target.onRecieveSwipeVertical(event)
            }
            if (event is ShowGiftIconAnimEvent) {
                target.showGiftIconAnim(event)
            }
            if (event is GiftIconVisibleChangedEvent) {
                target.onGiftIconVisibleChanged(event)
            }
            if (event is HideFirstRechargeRedHotEvent) {
                target.hideFirstReChargeRedHot(event)
            }
            if (event is NobleEvent) {
                target.onNobleModuleEvents(event)
            }
            if (event is ChannelInfoUpdateEvent) {
                target.updateCurrentChannelInfo(event)
            }
            if (event is ShowFirstChargeRedhotEvent) {
                target.onShowFirstChargeRedhot(event)
            }
            if (event is HideFirstChargeRedhotEvent) {
                target.onHideFirstChargeRedhot(event)
            }
            if (event is LeaveChannelEvent) {
                target.leaveCurrentChannel(event)
            }
            if (event is WebOpenGiftComponentEventArgs) {
                target.openGiftComponent(event)
            }
        }
    }

    override fun bindEvent(target: GiftBead) {
        // compareAndSet makes binding happen once; a second call with another target is ignored
        // and the first target keeps its subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            // Every observe call passes the same flag and the shared consumer, and each disposable
            // is kept in the list so the subscriptions can be released together.
            mSniperDisposableList.add(EventCenter.getDefault().observe(ShowGiftIconEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().observe(HideGiftIconEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().observe(ChangeGiftIconStateEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().observe(PkStartEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().observe(PkStopEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().observe(DialogCloseEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().observe(ShowFirstRechargeDialogEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().observe(ShowPkFirstRechargeDialogEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().observe(CloseFirstRechargeDialogEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().observe(LoadGiftByEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().observe(PullUpGiftEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().observe(LoadGiftComponentEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().observe(GiftLoadEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().observe(HideGiftComponentEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().observe(HideGiftComponentImmediatelyEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().observe(MiPacketInfo::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().observe(RecieveSwipeVerticalEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().observe(ShowGiftIconAnimEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().observe(GiftIconVisibleChangedEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().observe(HideFirstRechargeRedHotEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().observe(NobleEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().observe(ChannelInfoUpdateEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().observe(ShowFirstChargeRedhotEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().observe(HideFirstChargeRedhotEvent::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().observe(LeaveChannelEvent::class.java, true).subscribe(mProjectConsumer))
            // The subscription list mirrors the type checks in projectEventConsume one for one;
            // adding an event type needs an entry in both.
            mSniperDisposableList.add(EventCenter.getDefault().observe(WebOpenGiftComponentEventArgs::class.java, true).subscribe(mProjectConsumer))
        }
    }
}
