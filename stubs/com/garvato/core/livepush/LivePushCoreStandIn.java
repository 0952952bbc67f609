package com.garvato.core.livepush;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's live-push service: records the queries it is asked to send.
 */
public class LivePushCoreStandIn implements LivePushCore {

    /** The queries sent, in order: uid, type, source. */
    public final List<Object[]> queryPushStateCalls = new ArrayList<>();

    @Override
    public void queryPushState(long uid, int type, int source) {
        queryPushStateCalls.add(new Object[] {uid, type, source});
    }
}
