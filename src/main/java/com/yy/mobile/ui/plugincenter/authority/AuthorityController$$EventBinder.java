/*
 * Connects an AuthorityController to the shared EventCenter bus and passes each delivered event to
 * the matching controller handler. bindEvent subscribes one common consumer to eight event types a
 * single time and keeps each subscription in the disposable list held by EventProxy.
 * projectEventConsume then receives every event from those subscriptions and routes it by its
 * runtime type. Both methods share the invoke flag: it allows only one binding and stops events
 * from being forwarded while it reads false.
 */
package com.yy.mobile.ui.plugincenter.authority;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.GetOwUserSuccessEvent;
import com.yy.mobile.plugin.main.events.GetOwUserErrorEvent;
import com.yy.mobile.plugin.main.events.OwRightChangeEvent;
import com.yy.mobile.plugin.main.events.SetOwUsersErrorEvent;
import com.yy.mobile.plugin.main.events.SetOwUsersEvent;
import com.yy.mobile.plugin.main.events.SetCancelViewStateEvent;
import com.yy.mobile.plugin.main.events.SetViewPagerIndexEvent;
import com.yy.mobile.plugin.main.events.BasicUserInfoEvent;

public class AuthorityController$$EventBinder extends EventProxy<AuthorityController> {
    @Override
    public void bindEvent(AuthorityController target) {
        // compareAndSet lets only the first call made while invoke is false do the binding, so
        // calling bindEvent again while bound adds no duplicate subscriptions and does not replace
        // target.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(GetOwUserErrorEvent.class, true, true).subscribe(mProjectConsumer));
            // Unlike the other registrations here, the success event and the basic-info event pass
            // false as the third argument; both flags go to EventCenter unchanged.
            mSniperDisposableList.add(EventCenter.getDefault().register(GetOwUserSuccessEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(SetOwUsersEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(SetOwUsersErrorEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(BasicUserInfoEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(SetViewPagerIndexEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(SetCancelViewStateEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(OwRightChangeEvent.class, true, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object object) {
        // Events are forwarded only while invoke reads true; otherwise the object is ignored.
        if (invoke.get()) {
            // These are separate if statements rather than else-if, so every type check runs on
            // each event and every matching handler is called.
            if (object instanceof GetOwUserErrorEvent) {
                ((AuthorityController)target).onGetOwUserError((GetOwUserErrorEvent)object);
            }

            if (object instanceof GetOwUserSuccessEvent) {
                ((AuthorityController)target).getOwUserSuccess((GetOwUserSuccessEvent)object);
            }

            if (object instanceof SetOwUsersEvent) {
                ((AuthorityController)target).onSetOwUsers((SetOwUsersEvent)object);
            }

            if (object instanceof SetOwUsersErrorEvent) {
                ((AuthorityController)target).onSetOwUsersError((SetOwUsersErrorEvent)object);
            }

            if (object instanceof BasicUserInfoEvent) {
                ((AuthorityController)target).onRequestBasicUserInfo((BasicUserInfoEvent)object);
            }

            if (object instanceof SetViewPagerIndexEvent) {
                ((AuthorityController)target).setViewPagerIndex((SetViewPagerIndexEvent)object);
            }

            if (object instanceof SetCancelViewStateEvent) {
                ((AuthorityController)target).setCancelViewState((SetCancelViewStateEvent)object);
            }

            if (object instanceof OwRightChangeEvent) {
                ((AuthorityController)target).onOwRightChange((OwRightChangeEvent)object);
            }
        }
    }
}
