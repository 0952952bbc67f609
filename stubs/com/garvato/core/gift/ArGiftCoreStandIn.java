package com.garvato.core.gift;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's AR gift core: records each query it is asked to send.
 */
public class ArGiftCoreStandIn implements ArGiftCore {

    /** Each query: {anchor uid, gift type}. */
    public final List<long[]> queryArGiftLockStatusCalls = new ArrayList<>();

    @Override
    public void queryArGiftLockStatus(long anchorUid, int giftType) {
        queryArGiftLockStatusCalls.add(new long[]{anchorUid, giftType});
    }
}
