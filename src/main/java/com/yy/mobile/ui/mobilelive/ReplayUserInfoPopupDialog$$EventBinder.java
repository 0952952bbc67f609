/*
 * Connects a ReplayUserInfoPopupDialog to the EventCenter bus for eleven event types and forwards
 * each event to the matching handler method on that dialog. bindEvent subscribes once per binder,
 * records the dialog as target and keeps every subscription in mSniperDisposableList; all eleven
 * subscriptions deliver to the same mProjectConsumer. projectEventConsume routes an event by its
 * runtime type, but only while the invoke flag is set. Adding an event type therefore takes both a
 * register line in bindEvent and an instanceof branch in projectEventConsume.
 */
package com.yy.mobile.ui.mobilelive;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.UserFansNumRsp;
import com.yy.mobile.plugin.main.events.BookAnchorBatchResultEvent;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.main.events.AuthVListEvent;
import com.yy.mobile.plugin.main.events.ReplayNumEvent;
import com.yy.mobile.plugin.main.events.LiveShowStatusRequest;
import com.yy.mobile.plugin.main.events.FansNumQuery;
import com.yy.mobile.plugin.main.events.RequestProfileEvent;
import com.yy.mobile.plugin.main.events.SubscribeResultEvent;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.plugin.main.events.QupaiInfoRsp;

public class ReplayUserInfoPopupDialog$$EventBinder extends EventProxy<ReplayUserInfoPopupDialog>{


    @Override
    public void bindEvent(final ReplayUserInfoPopupDialog target) {
        // compareAndSet from false to true lets only the first call register; a later bindEvent,
        // even with a different dialog, keeps the original target and subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;

             mSniperDisposableList.add(EventCenter.getDefault().register(LoginSucceedEvent.class, true, true).subscribe(mProjectConsumer));
             mSniperDisposableList.add(EventCenter.getDefault().register(LiveShowStatusRequest.class, true, true).subscribe(mProjectConsumer));
             mSniperDisposableList.add(EventCenter.getDefault().register(RequestProfileEvent.class, true, true).subscribe(mProjectConsumer));
             // Unlike the other registrations, this one passes false as the third argument to
             // register, so the flags must be kept per event type when lines are added or
             // reordered.
             mSniperDisposableList.add(EventCenter.getDefault().register(RequestDetailUserInfoEvent.class, true, false).subscribe(mProjectConsumer));
             mSniperDisposableList.add(EventCenter.getDefault().register(AuthVListEvent.class, true, true).subscribe(mProjectConsumer));
             mSniperDisposableList.add(EventCenter.getDefault().register(QupaiInfoRsp.class, true, true).subscribe(mProjectConsumer));
             mSniperDisposableList.add(EventCenter.getDefault().register(ReplayNumEvent.class, true, true).subscribe(mProjectConsumer));
             mSniperDisposableList.add(EventCenter.getDefault().register(FansNumQuery.class, true, true).subscribe(mProjectConsumer));
             mSniperDisposableList.add(EventCenter.getDefault().register(SubscribeResultEvent.class, true, true).subscribe(mProjectConsumer));
             mSniperDisposableList.add(EventCenter.getDefault().register(UserFansNumRsp.class, true, true).subscribe(mProjectConsumer));
             mSniperDisposableList.add(EventCenter.getDefault().register(BookAnchorBatchResultEvent.class, true, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events that arrive while invoke is false are dropped without reaching the dialog.
        if (invoke.get()) {
            // The checks are independent ifs rather than else-if, so an event object that is an
            // instance of more than one listed type is passed to every matching handler.
            if (event instanceof LoginSucceedEvent) {
                target.onLoginSucceed((LoginSucceedEvent) event);
            }
            if (event instanceof LiveShowStatusRequest) {
                target.onRequestLiveShowStatus((LiveShowStatusRequest) event);
            }
            if (event instanceof RequestProfileEvent) {
                target.onRequestProfile((RequestProfileEvent) event);
            }
            if (event instanceof RequestDetailUserInfoEvent) {
                target.onRequestDetailUserInfo((RequestDetailUserInfoEvent) event);
            }
            if (event instanceof AuthVListEvent) {
                target.onGetAuthVList((AuthVListEvent) event);
            }
            if (event instanceof QupaiInfoRsp) {
                target.onQupaiInfoRsp((QupaiInfoRsp) event);
            }
            if (event instanceof ReplayNumEvent) {
                target.onGetReplayNum((ReplayNumEvent) event);
            }
            if (event instanceof FansNumQuery) {
                target.onQueryFansNum((FansNumQuery) event);
            }
            if (event instanceof SubscribeResultEvent) {
                target.onSubscribeResultWithContext((SubscribeResultEvent) event);
            }
            if (event instanceof UserFansNumRsp) {
                target.onUserFansNumRsp((UserFansNumRsp) event);
            }
            if (event instanceof BookAnchorBatchResultEvent) {
                target.onQueryBookAnchorBatchResult((BookAnchorBatchResultEvent) event);
            }
        }
    }
}
