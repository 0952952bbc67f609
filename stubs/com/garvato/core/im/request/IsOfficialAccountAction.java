package com.garvato.core.im.request;

import com.yy.mobile.baseapi.model.store.StoreAction;

/**
 * Stand-in for the host app's store action that asks whether a user is an official account.
 */
public class IsOfficialAccountAction implements StoreAction<Boolean> {
    public final long uid;

    public IsOfficialAccountAction(long uid) {
        this.uid = uid;
    }
}
