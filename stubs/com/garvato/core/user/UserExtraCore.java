package com.garvato.core.user;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host app's user-extra core (extra profile data of a user): it records the uids
 * asked for; the answer reaches the plug-in through the host's events.
 */
public class UserExtraCore {

    /** Uids asked for, in order. */
    public final List<Long> requested = new CopyOnWriteArrayList<>();

    public void requestUserExtra(long uid) {
        requested.add(uid);
    }
}
