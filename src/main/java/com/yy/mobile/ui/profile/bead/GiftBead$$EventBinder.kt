/*
 * Connects GiftBead to the EventCenter bus. bindEvent subscribes mProjectConsumer to a fixed set
 * of event types and records the bound GiftBead as target. projectEventConsume routes each
 * incoming event to the GiftBead method for its type. The invoke flag is shared by both: it is set
 * once when binding succeeds, and dispatch is skipped while it is false. Supporting a new event
 * type needs both a register line in bindEvent and a matching branch in projectEventConsume.
 * Without the register line the event never arrives; without the branch it arrives and is dropped.
 */
package com.yy.mobile.ui.profile.bead

import com.duowan.mobile.entlive.events.GiftIconStateEvent
import com.duowan.mobile.entlive.events.PkStartEvent
import com.duowan.mobile.entlive.events.PkStopEvent
import com.duowan.mobile.entlive.events.SwipeVerticalEvent
import com.duowan.mobile.entlive.events.WebOpenGiftComponentEventArgs
import com.yy.android.sniper.api.event.EventProxy
import com.yy.live.module.giftmodule.event.PullUpGiftEvent
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent
import com.yy.mobile.plugin.main.events.CloseFirstRechargeDialogEvent
import com.yy.mobile.plugin.main.events.DialogCloseEvent
import com.yy.mobile.plugin.main.events.GiftIconVisibleChangedEvent
import com.yy.mobile.plugin.main.events.HideFirstChargeRedHotEvent
import com.yy.mobile.plugin.main.events.HideFirstRechargeRedHotEvent
import com.yy.mobile.plugin.main.events.RedPacketInputOpenEvent
import com.yy.mobile.plugin.main.events.HideGiftComponentImmediatelyEvent
import com.yy.mobile.plugin.main.events.HideGiftIconEvent
import com.yy.mobile.plugin.main.events.LeaveChannelEvent
import com.yy.mobile.plugin.main.events.SongChooseLoadGiftEvent
import com.yy.mobile.plugin.main.events.LoadGiftComponentEvent
import com.yy.mobile.plugin.main.events.ShowFirstChargeRedHotEvent
import com.yy.mobile.plugin.main.events.ShowFirstRechargeDialogEvent
import com.yy.mobile.plugin.main.events.ShowGiftIconAnimEvent
import com.yy.mobile.plugin.main.events.ShowGiftIconEvent
import com.yy.mobile.plugin.main.events.ShowPkFirstRechargeDialogEvent
import com.yy.mobile.ui.firstrecharge.core.MiPacketInfo
import com.garvato.core.gift.GiftLoadEvent
import com.garvato.core.noble.event.NobleEvent

/**
 * Typed to GiftBead, so every handler named below must exist on GiftBead with a matching parameter
 * type.
 */
class `GiftBead$$EventBinder` : EventProxy<GiftBead>() {


    /**
     * The type checks are separate ifs, not else-if. An event object that matches several listed
     * types, through inheritance, calls each matching handler in the order written.
     */
    override fun projectEventConsume(event: Any) {
        // Events that arrive before bindEvent has set target are ignored rather than dispatched to
        // a missing target.
        if (invoke.get()) {
            if (event is ShowGiftIconEvent) {
                target.onShowGiftIcon(event)
            }
            if (event is HideGiftIconEvent) {
                target.onHideGiftIcon(event)
            }
            if (event is GiftIconStateEvent) {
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
            if (event is SongChooseLoadGiftEvent) {
                target.loadGiftByEvent(event)
            }
            // PullUpGiftEvent and LoadGiftComponentEvent both end in loadGiftCompnont, so either
            // one loads the gift component.
            if (event is PullUpGiftEvent) {
                target.loadGiftCompnont(event)
            }
            if (event is LoadGiftComponentEvent) {
                target.loadGiftCompnont(event)
            }
            if (event is GiftLoadEvent) {
                target.onShowGiftComponent(event)
            }
            // Opening the red packet input hides the gift component through onHideGiftComponent.
            if (event is RedPacketInputOpenEvent) {
                target.onHideGiftComponent(event)
            }
            if (event is HideGiftComponentImmediatelyEvent) {
                target.onHideGiftComponentImmediately(event)
            }
            // MiPacketInfo is routed like an event even though it is a data type; it must be
            // posted on the bus as an object to reach onMiPacketInfo.
            if (event is MiPacketInfo) {
                target.onMiPacketInfo(event)
            }
            if (event is SwipeVerticalEvent) {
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
            if (event is ShowFirstChargeRedHotEvent) {
                target.onShowFirstChargeRedhot(event)
            }
            if (event is HideFirstChargeRedHotEvent) {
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

    /**
     * compareAndSet makes binding happen once. A second call, even with another GiftBead, leaves
     * target and the subscriptions unchanged.
     */
    override fun bindEvent(target: GiftBead) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            // Every registration uses the same flag arguments and feeds the same mProjectConsumer.
            // Each returned subscription is kept in mSniperDisposableList. The order of these
            // lines does not affect dispatch, which follows projectEventConsume.
            mSniperDisposableList.add(EventCenter.getDefault().register(ShowGiftIconEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(HideGiftIconEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(GiftIconStateEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(PkStartEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(PkStopEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(DialogCloseEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(ShowFirstRechargeDialogEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(ShowPkFirstRechargeDialogEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(CloseFirstRechargeDialogEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(SongChooseLoadGiftEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(PullUpGiftEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(LoadGiftComponentEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(GiftLoadEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(RedPacketInputOpenEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(HideGiftComponentImmediatelyEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(MiPacketInfo::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(SwipeVerticalEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(ShowGiftIconAnimEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(GiftIconVisibleChangedEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(HideFirstRechargeRedHotEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(NobleEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(ChannelInfoUpdateEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(ShowFirstChargeRedHotEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(HideFirstChargeRedHotEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(WebOpenGiftComponentEventArgs::class.java, true, false).subscribe(mProjectConsumer))
        }
    }
}
