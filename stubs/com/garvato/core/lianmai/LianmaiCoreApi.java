package com.garvato.core.lianmai;

import android.util.Pair;

import java.util.List;

/**
 * Stand-in for the host app's link-mic API of multi-person rooms: whom the gift panel sends to,
 * and the anchors the user has booked.
 */
public interface LianmaiCoreApi {

    /** The chosen gift recipient (uid, nickname), or null when none is chosen. */
    Pair<Long, String> getGiftRecipient();

    /** The uids the user has booked (followed for the link-mic); may be empty. */
    List<Long> getBookList();
}
