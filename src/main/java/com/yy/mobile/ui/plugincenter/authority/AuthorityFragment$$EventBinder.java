/*
 * Routes bus events to an AuthorityFragment. bindEvent subscribes one shared consumer to six event
 * types a single time, and projectEventConsume passes each delivered event to the fragment handler
 * for its type. The invoke flag from EventProxy prevents a second binding and stops forwarding
 * while it reads false. Each registration here passes true for both flags.
 */
package com.yy.mobile.ui.plugincenter.authority;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.GetOwUserSuccessEvent;
import com.yy.mobile.plugin.main.events.CancelClickEvent;
import com.yy.mobile.plugin.main.events.GetOwUserErrorEvent;
import com.yy.mobile.plugin.main.events.SetOwUsersErrorEvent;
import com.yy.mobile.plugin.main.events.SetOwUsersEvent;
import com.yy.mobile.plugin.main.events.RefreshUiEvent;

public class AuthorityFragment$$EventBinder extends EventProxy<AuthorityFragment> {
    @Override
    public void bindEvent(AuthorityFragment target) {
        // Only a call made while invoke is false binds, so repeated calls never double the
        // subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(RefreshUiEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(CancelClickEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(GetOwUserSuccessEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(GetOwUserErrorEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(SetOwUsersEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(SetOwUsersErrorEvent.class, true, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object object) {
        if (invoke.get()) {
            // AuthorityController posts RefreshUiEvent after merging user info and
            // CancelClickEvent when its cancel bar is clicked.
            if (object instanceof RefreshUiEvent) {
                ((AuthorityFragment)target).refreshUI((RefreshUiEvent)object);
            }

            if (object instanceof CancelClickEvent) {
                ((AuthorityFragment)target).onCancelClick((CancelClickEvent)object);
            }

            // AuthorityController also consumes the owner-list events, so each subscriber handles
            // the same event on its own.
            if (object instanceof GetOwUserSuccessEvent) {
                ((AuthorityFragment)target).getOwUserSuccess((GetOwUserSuccessEvent)object);
            }

            if (object instanceof GetOwUserErrorEvent) {
                ((AuthorityFragment)target).onGetOwUserError((GetOwUserErrorEvent)object);
            }

            if (object instanceof SetOwUsersEvent) {
                ((AuthorityFragment)target).onSetOwUsers((SetOwUsersEvent)object);
            }

            if (object instanceof SetOwUsersErrorEvent) {
                ((AuthorityFragment)target).onSetOwUsersError((SetOwUsersErrorEvent)object);
            }
        }
    }
}
