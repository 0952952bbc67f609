/*
 * Routes bus events to a BasePersonalCardPresenter. bindEvent stores the presenter as target and
 * subscribes one shared consumer to fourteen event types on the default EventCenter, keeping each
 * subscription in mSniperDisposableList. Every delivered event goes to projectEventConsume, which
 * checks its type and calls the matching presenter handler. The invoke flag links the two steps:
 * binding happens only while the flag is false, and events are dispatched only while it is true,
 * so bindEvent must run before any handler can fire.
 */
package com.yy.mobile.ui.personalcard.presenter

import com.duowan.mobile.entlive.events.UnReadMessageCountEvent
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.main.events.BookAnchorBatchResultEvent
import com.yy.mobile.plugin.main.events.ChangeVpSuccessEvent
import com.yy.mobile.plugin.main.events.ChannelTuoRenChangedEvent
import com.yy.mobile.plugin.main.events.ForbiddenUserTextEvent
import com.yy.mobile.plugin.main.events.LeaveChannelEvent
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent
import com.yy.mobile.plugin.main.events.RequestProfileEvent
import com.yy.mobile.plugin.main.events.SubscribeResultEvent
import com.yy.mobile.plugin.main.events.UnSubscribeResultEvent
import com.yy.mobile.ui.anchorInfoCard.CardValue
import com.garvato.core.im.event.BlackListAddResultEvent
import com.garvato.core.im.event.BlackListRemoveResultEvent
import com.garvato.core.noble.event.NobleEvent

open class `BasePersonalCardPresenter$$EventBinder` : EventProxy<BasePersonalCardPresenter<*>>() {

    /**
     * The checks are separate ifs rather than else-ifs, so an object that is an instance of more
     * than one listed type reaches every matching handler, in the order written. Any other type,
     * and null, matches no check and is ignored.
     */
    override fun projectEventConsume(event: Any?) {
        // Events that arrive while invoke is false are dropped, for example anything delivered
        // before bindEvent has set the flag.
        if (invoke.get()) {
            if (event is RequestProfileEvent) (target as BasePersonalCardPresenter<*>).onRequestProfile(event)
            if (event is RequestDetailUserInfoEvent) (target as BasePersonalCardPresenter<*>).onRequestDetailUserInfo(event)
            if (event is BookAnchorBatchResultEvent) (target as BasePersonalCardPresenter<*>).onQuerySubscribeResult(event)
            if (event is SubscribeResultEvent) (target as BasePersonalCardPresenter<*>).onSubscribeResult(event)
            if (event is UnSubscribeResultEvent) (target as BasePersonalCardPresenter<*>).onUnSubscribeResult(event)
            if (event is UnReadMessageCountEvent) (target as BasePersonalCardPresenter<*>).updateUnReadMessageCount(event)
            if (event is ChangeVpSuccessEvent) (target as BasePersonalCardPresenter<*>).onChangeVPSuccess(event)
            if (event is ForbiddenUserTextEvent) (target as BasePersonalCardPresenter<*>).onForbiddenUserText(event)
            if (event is BlackListAddResultEvent) (target as BasePersonalCardPresenter<*>).onAddToBlackListResult(event)
            if (event is BlackListRemoveResultEvent) (target as BasePersonalCardPresenter<*>).onRemoveFromBlackListResult(event)
            if (event is CardValue) (target as BasePersonalCardPresenter<*>).onDressUpRsp(event)
            if (event is NobleEvent) (target as BasePersonalCardPresenter<*>).onNobleUpdate(event)
            if (event is LeaveChannelEvent) (target as BasePersonalCardPresenter<*>).leaveCurrentChannel(event)
            if (event is ChannelTuoRenChangedEvent) (target as BasePersonalCardPresenter<*>).onChannelTuoRenChanged(event)
        }
    }

    override fun bindEvent(target: BasePersonalCardPresenter<*>) {
        // compareAndSet turns a repeated bindEvent into a no-op while already bound, so target is
        // not replaced and no duplicate subscriptions are added.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.apply {
                    // All registrations share mProjectConsumer, so every type funnels through
                    // projectEventConsume, and the returned disposables are collected in one list.
                    add(EventCenter.getDefault().register(RequestProfileEvent::class.java, true, false).subscribe(mProjectConsumer))
                    add(EventCenter.getDefault().register(RequestDetailUserInfoEvent::class.java, true, false).subscribe(mProjectConsumer))
                    add(EventCenter.getDefault().register(BookAnchorBatchResultEvent::class.java, true, false).subscribe(mProjectConsumer))
                    add(EventCenter.getDefault().register(SubscribeResultEvent::class.java, true, false).subscribe(mProjectConsumer))
                    add(EventCenter.getDefault().register(UnSubscribeResultEvent::class.java, true, false).subscribe(mProjectConsumer))
                    add(EventCenter.getDefault().register(UnReadMessageCountEvent::class.java, true, false).subscribe(mProjectConsumer))
                    add(EventCenter.getDefault().register(ChangeVpSuccessEvent::class.java, true, false).subscribe(mProjectConsumer))
                    add(EventCenter.getDefault().register(ForbiddenUserTextEvent::class.java, true, false).subscribe(mProjectConsumer))
                    add(EventCenter.getDefault().register(BlackListAddResultEvent::class.java, true, false).subscribe(mProjectConsumer))
                    add(EventCenter.getDefault().register(BlackListRemoveResultEvent::class.java, true, false).subscribe(mProjectConsumer))
                    // CardValue and LeaveChannelEvent are the only types here registered with the
                    // third flag set to true; all the others pass false.
                    add(EventCenter.getDefault().register(CardValue::class.java, true, true).subscribe(mProjectConsumer))
                    add(EventCenter.getDefault().register(NobleEvent::class.java, true, false).subscribe(mProjectConsumer))
                    add(EventCenter.getDefault().register(LeaveChannelEvent::class.java, true, true).subscribe(mProjectConsumer))
                    add(EventCenter.getDefault().register(ChannelTuoRenChangedEvent::class.java, true, false).subscribe(mProjectConsumer))
            }
        }
    }
}
