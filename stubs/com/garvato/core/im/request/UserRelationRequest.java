package com.garvato.core.im.request;

import com.yy.mobile.baseapi.model.store.StoreAction;

/**
 * Stand-in for the host app's store action that asks for the relation of the signed-in user to a user (friend, blacklisted).
 */
public class UserRelationRequest implements StoreAction<Object> {
    public final long uid;

    public UserRelationRequest(long uid) {
        this.uid = uid;
    }
}
