package com.garvato.core.im.request;

import com.yy.mobile.baseapi.model.store.StoreAction;

/**
 * Stand-in for the host app's store action that asks to put a user on the signed-in user's blacklist.
 */
public class AddToBlackListRequest implements StoreAction<Boolean> {
    public final long uid;

    public AddToBlackListRequest(long uid) {
        this.uid = uid;
    }
}
