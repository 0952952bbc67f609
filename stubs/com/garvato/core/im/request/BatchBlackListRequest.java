package com.garvato.core.im.request;

import com.yy.mobile.baseapi.model.store.StoreAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's store action that asks to update the signed-in user's blacklist for
 * several users at once, tagged with a task id so the result can be matched.
 */
public class BatchBlackListRequest implements StoreAction<Boolean> {
    public final List<Long> uids;
    public final long taskId;

    public BatchBlackListRequest(List<Long> uids, long taskId) {
        this.uids = uids == null ? new ArrayList<Long>() : new ArrayList<>(uids);
        this.taskId = taskId;
    }
}
