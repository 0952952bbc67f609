package com.garvato.core.mobilelive;

/**
 * Stand-in for the host app's anchor-replay core: asks the server for a page of an anchor's
 * replays; the answer comes back as a QueryRecordListInfoEvent on the host bus.
 */
public interface IAnchorReplayCore {

    void queryAnchorReplayList(long uid, int offset, int size);
}
