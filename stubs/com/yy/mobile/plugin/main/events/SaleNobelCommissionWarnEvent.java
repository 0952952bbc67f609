package com.yy.mobile.plugin.main.events;

import com.garvato.core.noble.EntIdentity;

/** Stand-in for the host app's SaleNobelCommissionWarnEvent. */
public class SaleNobelCommissionWarnEvent {
    private final EntIdentity.NobleIdentity nobelCommissionInfo;

    public SaleNobelCommissionWarnEvent(EntIdentity.NobleIdentity nobelCommissionInfo) {
        this.nobelCommissionInfo = nobelCommissionInfo;
    }

    public EntIdentity.NobleIdentity getNobelCommissionInfo() {
        return nobelCommissionInfo;
    }
}
