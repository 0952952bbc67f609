package com.yy.mobile.plugin.main.events;

import com.garvato.core.pay.BalanceResult;

/** Stand-in for the host app's QueryMoneyBalanceEvent. */
public class QueryMoneyBalanceEvent {
    private final int code;
    private final BalanceResult balanceResult;

    public QueryMoneyBalanceEvent(int code, BalanceResult balanceResult) {
        this.code = code;
        this.balanceResult = balanceResult;
    }

    public int getCode() {
        return code;
    }

    public BalanceResult getBalanceResult() {
        return balanceResult;
    }
}
