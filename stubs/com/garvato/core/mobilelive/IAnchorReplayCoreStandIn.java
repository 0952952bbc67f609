package com.garvato.core.mobilelive;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in implementation of the host app's anchor-replay core: records the queries sent
 * ({uid, offset, size}); the host posts the answers.
 */
public class IAnchorReplayCoreStandIn implements IAnchorReplayCore {

    public final List<long[]> queries = new CopyOnWriteArrayList<>();

    @Override
    public void queryAnchorReplayList(long uid, int offset, int size) {
        queries.add(new long[]{uid, offset, size});
    }
}
