package com.garvato.core.im.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's event with the server's answer to taking users off the blacklist.
 */
public class BlackListRemoveResultEvent {

    private final List<Long> uidList;
    private final int resultCode;

    public BlackListRemoveResultEvent(List<Long> uidList, int resultCode) {
        this.uidList = uidList == null ? new ArrayList<Long>() : new ArrayList<>(uidList);
        this.resultCode = resultCode;
    }

    public List<Long> getUidList() {
        return uidList;
    }

    /** 200 means success. */
    public int getResultCode() {
        return resultCode;
    }
}
