package com.yy.mobile.plugin.main.events;

import com.garvato.core.noble.EntIdentity;
import java.util.ArrayList;

/** Stand-in for the host app's SaleNobelCommissionRespEvent. */
public class SaleNobelCommissionRespEvent {
    private final long commissionTotal;
    private final ArrayList<EntIdentity.NobleIdentity> commissionList;

    public SaleNobelCommissionRespEvent(
            long commissionTotal,
            ArrayList<EntIdentity.NobleIdentity> commissionList) {
        this.commissionTotal = commissionTotal;
        this.commissionList = commissionList;
    }

    public long getCommissionTotal() {
        return commissionTotal;
    }

    public ArrayList<EntIdentity.NobleIdentity> getCommissionList() {
        return commissionList;
    }
}
